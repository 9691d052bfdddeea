/*
 * Stand-in for the city picker's (com.lljjcoder, not served by any registry here) settings: only
 * what the app sets, the levels to pick. Province, city and district is the only choice here.
 */
package com.lljjcoder.style.cityjd;

public class JDCityConfig {

    private JDCityConfig() {
    }

    public void setShowType(ShowType showType) {
    }

    /** The levels picked: province, city and district. */
    public enum ShowType {
        PRO_CITY_DIS
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
