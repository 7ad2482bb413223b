/*
 * Gson model for one album result from searchAlbum. @SerializedName maps snake_case keys such as
 * artist_name to camelCase fields, and @Expose marks each field for Gson set to include only
 * exposed fields. Every value, including ids and the release date, stays the raw string from the
 * JSON.
 */
package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Album {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("releasedate")
    @Expose
    public String releasedate;
    @SerializedName("artist_name")
    @Expose
    public String artistName;
    @SerializedName("artist_id")
    @Expose
    public String artistId;
    @SerializedName("zip")
    @Expose
    public String zip;
    @SerializedName("shorturl")
    @Expose
    public String shorturl;
    @SerializedName("shareurl")
    @Expose
    public String shareurl;

}
