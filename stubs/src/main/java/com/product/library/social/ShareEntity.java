// Stand-in for the social share library's ShareEntity (not available here).
package com.product.library.social;

/**
 * Share content described by an app object.
 */
public interface ShareEntity {

    String getShareTitle();

    String getShareText();

    String getShareImageUrl();

    String getShareTitleUrl();

    String getShareSiteUrl();

    Integer getShareImageData();

    String[] getShareImageArray();
}
