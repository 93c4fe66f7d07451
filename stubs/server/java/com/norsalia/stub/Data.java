// Stands in for the backend's database: reads the data files stubs/server/data/NAME.json (fresh mutable copies).
package com.norsalia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Data {
    /** The data folder, relative to the working directory (the project root). */
    public static final File DIR = new File(System.getProperty("norsalia.data", "stubs/server/data"));

    private Data() {
    }

    public static JSONArray array(String name) {
        return (JSONArray) JSON.parse(text(name), Feature.OrderedField);
    }

    public static JSONObject object(String name) {
        return JSON.parseObject(text(name), Feature.OrderedField);
    }

    private static String text(String name) {
        File f = new File(DIR, name + ".json");
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // a data file starts with a one-line comment saying what it stands in for
            return text.startsWith("//") ? text.substring(text.indexOf('\n') + 1) : text;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server data missing: " + f.getAbsolutePath(), e);
        }
    }
}
