/*
 * Loads a named-entity properties file through the Configuration singleton. Each property is
 * copied, by reflection, onto the public field of the same name. The field's type decides parsing:
 * int, float and boolean fields are parsed from the text, and any other field gets the raw string.
 * A failure, such as a property naming no field or an unparsable number, prints a message and ends
 * the JVM with status 1.
 */
package com.skplanet.nlp.ner;

import com.skplanet.config.Configuration;

import java.lang.reflect.Field;

public class NEProperties {
    
    /**
     * These defaults stay in force for any property the file does not name.
     */
    public int DICT_MATCHING_LIMIT = 0;
    public int PATTERN_MATCHING_LIMIT = 0;
    public int KEYWORD_MAX_LEN = 0;
    public int KEYWORD_MIN_LEN = 0;
    public String KEYWORD_SEPARATOR = " ";
    public int USE_KEYWORD_SEPARATOR = 0;
    public int DEBUG_MODE = 0;
    
    /*---------------------
     * Path Configuration
     ---------------------*/
    public String PROP_FILE_NAME;
    public String CONFIG_DIC_PATH = "config";
    public String NLP_PROPERTIES;
    public String NE_DIC_PATH = "NE_DIC";

    
    public NEProperties(String neConfigPath) {
        try {
            Field field = null;

            Configuration nConfig = Configuration.getInstance();
            nConfig.loadProperties(neConfigPath);

            String[] fields = nConfig.propertyNames(neConfigPath);
            for(String f : fields) {
                setValue(this.getClass(), field, this, f, nConfig.readProperty(neConfigPath, f));
            }

            System.out.println(nConfig.getBaseDir() + " Loading done...");
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Failure to load config file...");
            System.err.println("Please, check your ner config file path.");
            System.exit(1);
        }
    }


    /**
     * getDeclaredField matches names exactly and only among fields declared on this class.
     * Example: "DEBUG_MODE=2" finds an int field and stores Integer.valueOf("2"). A value like "2
     * " would throw NumberFormatException, which the constructor turns into an exit.
     */
    private static void setValue(Class c, Field field, Object obj, String field_name, String val) throws Exception {
        field = c.getDeclaredField(field_name);
        field.setAccessible(true);

        if ("int".equals(field.getType().getName())) {
            field.set(obj, Integer.valueOf(val));
        } else if("float".equals(field.getType().getName())) {
            field.set(obj, Float.valueOf(val));
        } else if("boolean".equals(field.getType().getName())) {
            field.set(obj, Boolean.valueOf(val));
        } else {
            field.set(obj, val);
        }
    }
}
