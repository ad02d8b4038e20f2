package com.skplanet.config;

import java.io.IOException;

/**
 * 설정값을 지정하는 property 파일을 읽어들이는 유틸리티 클래스이다.
 *
 */
public interface Configurable {
    
    /**
     * property 파일을 읽어들인다.
     * 
     * @param fname property 파일 이름
     * @throws IOException
     */
    abstract void loadProperties(String fname) throws IOException;
    
    /**
     * key에 해당하는 값을 읽어들인다.
     * 
     * @param key property 키
     * @param defValue 키가 존재하지 않을 때의 기본값
     * @return 키값 존재하면 property 값, 아니면 defValue
     */
    abstract String readProperty(String key, String defValue);
    
    /**
     * 지정된 prefix를 갖는 property 이름을 읽어들인다.
     * 
     * @param prefix property 앞부분
     * @return Property 이름
     */
    abstract String[] propertyNames(String prefix);
}
