/*
 * Contract for writing configuration: set a base directory, open, close or delete named files,
 * write text, and add section-scoped key/value entries.
 */
package com.skplanet.writer;

public interface ConfigWritable {
    public void write(String config);
    public void setBaseDir(String path);
    public String open(String filename);
    public String close(String filename);
    public String delete(String filename);
    public void closeAll();
    public void addSingleConfig(String section, String key, String value);
    public void addMultipleConfig(String section, String[] keys, String[] values);
}
