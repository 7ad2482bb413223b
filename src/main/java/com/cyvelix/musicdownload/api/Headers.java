/*
 * Response metadata that Gson fills from the headers object; the Integer fields stay null when
 * their key is missing rather than becoming zero.
 */
package com.cyvelix.musicdownload.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Headers {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("error_message")
    @Expose
    public String errorMessage;
    @SerializedName("warnings")
    @Expose
    public String warnings;
    @SerializedName("results_count")
    @Expose
    public Integer resultsCount;

}
