/*
 * Holds one province for a picker: its name, shown through getPickerViewText, and its cities, each
 * a name with a plain list of area names. Together they give the three levels of a province, city
 * and area choice.
 */
package com.rendazo.bear.beans;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省 (assets province.json): name and its cities, each with its areas.
 */
public class ShengBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
