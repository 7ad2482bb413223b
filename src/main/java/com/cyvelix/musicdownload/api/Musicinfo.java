/*
 * Nested descriptors for a track, each kept as a raw string from the JSON, plus a Tags object that
 * holds the genre, instrument and other tag lists.
 */
package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Musicinfo {
    @SerializedName("vocalinstrumental")
    @Expose
    public String vocalinstrumental;
    @SerializedName("lang")
    @Expose
    public String lang;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("acousticelectric")
    @Expose
    public String acousticelectric;

    @SerializedName("speed")
    @Expose
    public String speed;

    @SerializedName("tags")
    @Expose
    public Tags tags;
}
