package com.valteto.news.request.bean;

// A news channel as the news server lists it.
public class Catesbean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
