/*
 * Static getters that read each user-ad setting from remote config under the matching RCUtils key.
 * The defaults registered in RCUtils.getDefaults for these keys are false for the two flags and
 * empty strings for the texts, images and URL.
 */
package com.cyvelix.musicdownload.model;

import com.adchain.config.RemoteConfigHelper;

public class Userad {

    public static String getCloseImage() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_CLOSE_IMAGE);
    }

    public static boolean isEnable() {
        return RemoteConfigHelper.getConfigs().getBoolean(RCUtils.USERAD_ENABLE);
    }

    public static boolean isImageEnabled() {
        return RemoteConfigHelper.getConfigs().getBoolean(RCUtils.USERAD_IMAGE_ENABLED);
    }

    public static String getMainImage() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_MAIN_IMAGE);
    }

    public static String getMessage() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_MESSAGE);
    }

    public static String getNo() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_NO);
    }

    public static String getTitle() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_TITLE);
    }

    public static String getUrl() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_URL);
    }

    public static String getYes() {
        return RemoteConfigHelper.getConfigs().getString(RCUtils.USERAD_YES);
    }
}
