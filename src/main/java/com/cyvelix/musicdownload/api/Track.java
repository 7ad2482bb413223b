/*
 * Gson model for one track result, with nested Stats and Musicinfo objects and string URLs for
 * album art, streaming, download and sharing. Duration and position are the only numeric top-level
 * values, and ids are kept as Strings. The last two fields carry no Gson annotations and hold
 * state kept by the app rather than values read from the response.
 */
package com.cyvelix.musicdownload.api;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Track {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("duration")
    @Expose
    public Integer duration;
    @SerializedName("artist_id")
    @Expose
    public String artistId;
    @SerializedName("artist_name")
    @Expose
    public String artistName;
    @SerializedName("artist_idstr")
    @Expose
    public String artistIdstr;
    @SerializedName("album_name")
    @Expose
    public String albumName;
    @SerializedName("album_id")
    @Expose
    public String albumId;
    @SerializedName("license_ccurl")
    @Expose
    public String licenseCcurl;
    @SerializedName("position")
    @Expose
    public Integer position;
    @SerializedName("releasedate")
    @Expose
    public String releasedate;
    @SerializedName("album_image")
    @Expose
    public String albumImage;
    @SerializedName("audio")
    @Expose
    public String audio;
    @SerializedName("audiodownload")
    @Expose
    public String audiodownload;
    @SerializedName("prourl")
    @Expose
    public String prourl;
    @SerializedName("shorturl")
    @Expose
    public String shorturl;
    @SerializedName("shareurl")
    @Expose
    public String shareurl;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("stats")
    @Expose
    public Stats stats;

    @SerializedName("musicinfo")
    @Expose
    public Musicinfo musicinfo;

    /**
     * Stays false for tracks parsed from a response unless app code sets it.
     */
    public boolean localTrack = false;
    /**
     * Holds a decoded album image in memory next to the model; it is not set during JSON parsing
     * and stays null until app code assigns it.
     */
    public Bitmap albumImageBitmap;
}
