package com.skplanet.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The settings and resources of the programs, which start from the project root: property files
 * are read from config/, each kept under its own name, and resources are found under resource/.
 */
public class Configuration {
    /**
     * Created once when the class loads; every caller shares this instance and its map of loaded
     * files.
     */
    private static final Configuration instance = new Configuration();

    /**
     * Relative paths, resolved against the working directory, so programs must start from the
     * project root.
     */
    private final File baseDir = new File("config");
    private final File resourceDir = new File("resource");
    private final Map<String, Properties> files = new HashMap<String, Properties>();

    private Configuration() {}

    public static Configuration getInstance() {
        return instance;
    }

    /**
     * Reads config/fname (UTF-8, key=value lines) and keeps its keys under that name.
     */
    public synchronized void loadProperties(String fname) throws IOException {
        Properties props = new Properties();
        Reader in = new InputStreamReader(new FileInputStream(new File(baseDir, fname)), "UTF-8");
        try {
            props.load(in);
        } finally {
            in.close();
        }
        // Loading the same name again replaces all the keys read before under it.
        files.put(fname, props);
    }

    public synchronized String[] propertyNames(String fname) {
        // Throws NullPointerException when fname has not been loaded.
        return files.get(fname).stringPropertyNames().toArray(new String[0]);
    }

    /**
     * The value of key in the loaded file fname, without surrounding white space; null if absent.
     */
    public synchronized String readProperty(String fname, String key) {
        String value = files.get(fname).getProperty(key);
        return value == null ? null : value.trim();
    }

    public String getBaseDir() {
        return baseDir.getPath();
    }

    /**
     * A file: URL of resource/name, whose getFile() is the plain path; null if there is no such
     * file.
     */
    public URL getResource(String name) {
        File file = new File(resourceDir, name);
        if (!file.exists())
            return null;
        try {
            // With an empty host, getFile() of this URL is the absolute path itself.
            return new URL("file", "", file.getAbsolutePath());
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
