/*
 * Retrofit interface whose methods each return an unexecuted Call that the caller runs with
 * execute or enqueue. Every method pages through results with offset, and Retrofit appends the
 * @Query parameters to the fixed query in each path, so track requests always include stats.
 * Retrofit leaves out a query parameter whose value is null, so tags or search can be skipped by
 * passing null. Album and artist ids are ints here, while Track holds them as Strings, so a
 * Track's ids must be parsed before they are passed in.
 */
package com.cyvelix.musicdownload.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JamendoApi {

    @SuppressWarnings("unused")
    @GET("v3.0/tracks/?include=stats")
    Call<JamendoResponse<Track>> searchTrack(@Query("offset") int offset, @Query("search") String search);

    @GET("v3.0/tracks/?include=stats")
    Call<JamendoResponse<Track>> searchTrack(@Query("offset") int offset, @Query("search") String search, @Query("tags") String tags);

    @GET("v3.0/albums/")
    Call<JamendoResponse<Album>> searchAlbum(@Query("offset") int offset, @Query("namesearch") String search);

    @GET("v3.0/artists/")
    Call<JamendoResponse<Artist>> searchArtist(@Query("offset") int offset, @Query("namesearch") String search);

    @GET("v3.0/tracks/?include=stats")
    Call<JamendoResponse<Track>> searchTrackByAlbum(@Query("offset") int offset, @Query("namesearch") String search, @Query("album_id") int album_id);

    @GET("v3.0/tracks/?include=stats")
    Call<JamendoResponse<Track>> searchTrackByArtist(@Query("offset") int offset, @Query("namesearch") String search, @Query("artist_id") int artist_id);

}
