package com.cyvelix.musicdownload.model;

/**
 * Plain holder for the remote-config values that drive the "miss you" notification, filled in by
 * MissYouService.
 */
public class Notific {

    public boolean enable;                      //if the notifications are enabled
    public int days;                            //delay in days before the notification is sent
    public String title;                        //title for notification
    public String ticker;                       //ticker for notification
    public String content;                      //content for notification
}
