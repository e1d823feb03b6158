/*
 * Answers role and visibility questions about a Community from its type and the current user's
 * membership record in communityUser.
 */
package co.lormelin.android.common;

import co.lormelin.android.model.Community;

public class Communities {

    /**
     * Matching is exact and case-sensitive. A null community, membership or role gives false.
     */
    public static boolean hasModRights(Community community) {
        return community != null && community.communityUser != null
                && community.communityUser.communityRoleId != null
                && (community.communityUser.communityRoleId.equals("Owner")
                || community.communityUser.communityRoleId.equals("Moderator"));

    }

    /**
     * Content is visible when the community is not "Private", or when the user has a membership
     * record.
     */
    public static boolean canViewContent(Community community) {
        return community != null &&
                (!community.communityTypeId.equals("Private") || community.communityUser != null);
    }

}
