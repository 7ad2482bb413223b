/*
 * Counters that Gson fills from a track's stats object, which the track endpoints request with
 * include=stats. avgnote is the only fractional value, and the boxed types leave any missing key
 * as null rather than zero.
 */
package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Stats {
    @SerializedName("rate_listened_total")
    @Expose
    public Integer rateListenedTotal;
    @SerializedName("rate_downloads_total")
    @Expose
    public Integer rateDownloadsTotal;
    @SerializedName("likes")
    @Expose
    public Integer likes;
    @SerializedName("dislikes")
    @Expose
    public Integer dislikes;
    @SerializedName("favorited")
    @Expose
    public Integer favorited;
    @SerializedName("playlisted")
    @Expose
    public Integer playlisted;
    @SerializedName("avgnote")
    @Expose
    public Double avgnote;
    @SerializedName("notes")
    @Expose
    public Integer notes;
}
