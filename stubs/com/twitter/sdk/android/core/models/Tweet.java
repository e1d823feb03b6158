package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter SDK's Tweet model. No tweet is ever posted here.
 */
public class Tweet {
}
