package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Generic envelope pairing the headers metadata with a results list typed by each endpoint's Call
 * signature; results stays null when the key is missing.
 */
public class JamendoResponse<T> {

    @SerializedName("headers")
    @Expose
    public Headers headers;
    @SerializedName("results")
    @Expose
    public List<T> results = null;

}
