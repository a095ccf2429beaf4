// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeadlyracingConfigCenter {

    /** The configs the sources found, the first one current. */
    public static final class ConfigDataList extends ArrayList<DeadlyracingConfigData> {
        public void addConfigData(DeadlyracingConfigData configData) {
            add(configData);
        }

        public DeadlyracingConfigData getCurConfigData() {
            return isEmpty() ? null : get(0);
        }

        public DeadlyracingConfigData getConfigData(boolean next) {
            return getCurConfigData();
        }

        public void updateConfigData(DeadlyracingConfigData configData) {
            set(0, configData);
        }
    }

    public static Map<String, DeadlyracingConfigData> ramConfigs = new HashMap<String, DeadlyracingConfigData>();

    public ConfigDataList adsMogoConfigDataList = new ConfigDataList();

    public String getAppid() {
        return null;
    }

    public int getAdType() {
        return 0;
    }

    public String getCountryCode() {
        return null;
    }
}
