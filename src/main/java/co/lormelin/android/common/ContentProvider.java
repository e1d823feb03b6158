/*
 * Defines the kinds of content task and a callback, ContentUpdateListener, that receives a list of
 * Content. The getContent overloads take an activity and a listener, and may also take a task type
 * as a String and a list of content already loaded.
 */
package co.lormelin.android.common;

import co.lormelin.android.model.Content;
import co.lormelin.android.ui.activity.OSActivity;

import java.util.ArrayList;

public class ContentProvider {

    // Types of content tasks
    public enum ContentTaskType {
        CONTENT_FEED,
        STACK_CONTENT,
        MY_STACKS,

        /**
         * The groups that follow combine new or hot with a user or a category scope, each in three
         * forms: all contents, videos only or stacks only.
         */
        NEW_CONTENTS_OF_USER,
        NEW_VIDEOS_OF_USER,
        NEW_STACKS_OF_USER,

        NEW_CONTENTS_OF_CATEGORY,
        NEW_VIDEOS_OF_CATEGORY,
        NEW_STACKS_OF_CATEGORY,

        HOT_CONTENTS_OF_USER,
        HOT_VIDEOS_OF_USER,
        HOT_STACKS_OF_USER,

        HOT_CONTENTS_OF_CATEGORY,
        HOT_VIDEOS_OF_CATEGORY,
        HOT_STACKS_OF_CATEGORY
    }

    /**
     * Receives the whole list of Content for an update.
     */
    public interface ContentUpdateListener {
        void onUpdate(ArrayList<Content> data);
    }

    public static void getContent(OSActivity context,
                                  ContentUpdateListener listener) {
    }

    public static void getContent(OSActivity context,
                                  ContentUpdateListener listener,
                                  String contentTaskType) {
    }

    public static void getContent(OSActivity context,
                                  ContentUpdateListener listener,
                                  ArrayList<Content> oldContent) {
    }

    public static void getContent(OSActivity context,
                                  ContentUpdateListener listener,
                                  String contentTaskType,
                                  ArrayList<Content> oldContent) {
    }
}
