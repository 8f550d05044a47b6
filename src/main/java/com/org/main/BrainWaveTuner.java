/*
 * MIDlet entry point: the constructor builds the menu form and publishes itself, and startApp
 * shows the menu.
 */
package com.org.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuForm;

public class BrainWaveTuner extends MIDlet {

    private Display display;

    private boolean running = false;

    private MenuForm menu;

    /**
     * Other screens use it for Display lookups and to exit.
     */
    public static BrainWaveTuner instance;

    public BrainWaveTuner() {
        instance = this;
        menu = new MenuForm();
    }

    protected void destroyApp(boolean arg0) {
    }

    protected void pauseApp() {

    }

    protected void startApp() {
        display = Display.getDisplay(this);
        display.setCurrent(menu);
    }
}
