/*
 * Passes each city query to the database helper and shapes city names for display. The all-cities
 * and hot-city lists are kept in fields, while single-city and recent-city lookups go to the
 * database on each call.
 */
package com.galmetra.youtu.cache.loader;

import android.content.Context;

import com.galmetra.youtu.model.CityItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton over one lazily created CityDatabaseHelper. City and hot city lists are cached after
 * the first non-empty load.
 */
public class CityDao {
	private static CityDao instance;
	private CityDatabaseHelper helper;
	private Map cityMap = new HashMap();
	private List cities;
	private List hotCities;
	
	/**
	 * Private so getInstance is the only way to get an instance.
	 */
	private CityDao(){
		
	}
	public static CityDao getInstance(){
		if(instance == null){
			instance = new CityDao();
		}
		return instance;
	}
	
	public CityItem getCityByCode(Context context, int cityCode){
		if(helper == null){
			helper = new CityDatabaseHelper();
		}
		return helper.getCityByCode(context, cityCode);
	}
	public String getCityName(Context context, CityItem item){
		int provinceCode = item.getParentRegionId();
		String cityName ="";
		// For these six parent codes the name is the city title alone. For any other parent it is
		// the parent's region name followed by the title, with no separator.
		if(provinceCode == 310000000 || provinceCode == 110000000 || provinceCode == 120000000 ||
				provinceCode == 500000000 || provinceCode == 810000000  || provinceCode == 710000000){//直辖市 或者是 特别行政区
			cityName = item.getTitle();
		}else{
			if(helper == null){
				helper = new CityDatabaseHelper();
			}
			
			cityName = helper.getProvinceName(context, item.getParentRegionId())+item.getTitle();
		}
		return cityName;
	}
	
	public void copyDatabase(Context context){
		if(helper == null){
			helper = new CityDatabaseHelper();
		}
		helper.copyDatabase(context);
	}
	
	public void updateRecentTime(Context context, int cityCode){
		if(helper == null){
			helper = new CityDatabaseHelper();
		}
		helper.updateRecentTime(context, cityCode);
	}
	
	public List getAllCities(Context context){
		// An empty or null result is not kept, so the next call queries again.
		if(cities != null && cities.size()> 0){
			return cities;
		}else{
		
			if(helper == null){
				helper = new CityDatabaseHelper();
			}
			cities = helper.getAllCities(context);
			return cities;
			
		}
	}
	
	public List getHotCities(Context context){
		if(hotCities != null && hotCities.size()> 0){
			return hotCities;
		}else{
		
			if(helper == null){
				helper = new CityDatabaseHelper();
			}
			hotCities = helper.getPopularCities(context);
			return hotCities;
		}
	}
	
	
	/**
	 * Not cached, so a time written by updateRecentTime shows up on the next call.
	 */
	public List getRecentCities(Context context){
		if(helper == null){
			helper = new CityDatabaseHelper();
		}
		return helper.getRecentCities(context);
	}
}
