package com.valteto.news.request.bean;

/**
 * A video category (channel) of the news server.
 */
public class VideoCatesbean {
}
