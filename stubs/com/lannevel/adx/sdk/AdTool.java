/*
 * Stand-in for the AdX SDK, which can't be had here. Slot positions come from slots.properties beside it,
 * which stands for the AdX server's config; a slot missing there throws, as an unknown slot does.
 */
package com.lannevel.adx.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AdTool {
    private static final AdTool tool = new AdTool();
    private final Properties slots = new Properties();

    private AdTool() {
        try (InputStream in = AdTool.class.getResourceAsStream("slots.properties")) {
            slots.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("AdX slot table unreadable", e);
        }
    }

    public static AdTool getAdTool() {
        return tool;
    }

    /** The AdX manager: in this stand-in, the tool itself. */
    public AdTool getAdxManager() {
        return this;
    }

    public int getSlotPosition(int slotId) {
        String position = slots.getProperty(String.valueOf(slotId));
        if (position == null) {
            throw new IllegalArgumentException("unknown AdX slot " + slotId);
        }
        return Integer.parseInt(position);
    }
}
