/*
 * Fills its public fields from a configuration file: each property name must equal a field name
 * declared in this class, and its text is converted to the field's type by reflection. A property
 * naming no such field, or an int value that does not parse, stops the load, prints the failure
 * and exits the JVM. Fields absent from the file keep the defaults shown.
 */
package com.skplanet.nlp.cnoun;

import com.skplanet.config.Configuration;

import java.lang.reflect.Field;

public class CNounProperties {
    public int DICT_MATCHING_LIMIT = 0;
    public int PATTERN_MATCHING_LIMIT = 0;
    public int KEYWORD_MAX_LEN = 0;
    public int KEYWORD_MIN_LEN = 0;
    public int DEBUG_MODE = 0;
    public int USE_SN_PATTERN = 1;
    public int USE_KEYWORD_SEPARATOR = 0;
    public String KEYWORD_SEPARATOR = " ";
    public String CNOUN_DICT_DIR = "CNOUN_DIC";

    public CNounProperties(String cnounConfigPath) {
        try {
            Field field = null;
            Configuration nConfig = Configuration.getInstance();

            nConfig.loadProperties(cnounConfigPath);

            String[] fields = nConfig.propertyNames(cnounConfigPath);

            for (String f: fields) {
                setValue(this.getClass(), field, this, f,  nConfig.readProperty(cnounConfigPath, f));
            }

            System.out.println(nConfig.getBaseDir()+"/"+cnounConfigPath+" Loading done...");
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Failure to load config file...");
            System.err.println("Please, check your cnoun config file path.");
            System.exit(1);
        }
    }

    /**
     * The field argument is replaced by the lookup. Primitive int, float and boolean fields get
     * converted values, and every other field gets the raw string; Boolean.valueOf yields false
     * for anything but "true" in any letter case.
     */
    private static void setValue(Class c, Field field, Object obj, String field_name,
            String val) throws Exception {
        field = c.getDeclaredField(field_name);
        field.setAccessible(true);

        if ("int".equals(field.getType().getName())) {
            field.set(obj, Integer.valueOf(val));
        } else if ("float".equals(field.getType().getName())) {
            field.set(obj, Float.valueOf(val));
        } else if ("boolean".equals(field.getType().getName())) {
            field.set(obj, Boolean.valueOf(val));
        } else {
            field.set(obj, val);
        }
    }
}
