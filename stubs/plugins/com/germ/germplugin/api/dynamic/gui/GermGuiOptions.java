package com.germ.germplugin.api.dynamic.gui;

/**
 * Stand-in for GermPlugin's screen options: the data object a screen hands to the client.
 */
public class GermGuiOptions {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }
}
