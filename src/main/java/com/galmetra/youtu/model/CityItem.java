package com.galmetra.youtu.model;

/**
 * Plain holder for one city row: parent region id, region id, title (name), spell and first spell.
 * Nothing is validated, so parentRegionId and regionId accept any int, including zero or negative
 * values.
 */
public class CityItem
{

    private int parentRegionId;
    
    public int getParentRegionId() {
        return parentRegionId;
    }
    
    public void setParentRegionId(int parentRegionId) {
        this.parentRegionId = parentRegionId;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * CityRowClickListener passes this value on a click, not the row position.
     */
    public int getRegionId() {
        return regionId;
    }
    
    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }    
    
    public void setSpell(String spell) {
        this.spell = spell;
    }

    private int regionId;

    private String title;
    
    private String spell;
    /**
     * firstSpell is set on its own; nothing here derives it from spell or title.
     */
    private String firstSpell;
    public String getTitle() {
        return title;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public String getSpell() {
        return spell;
    }

    public String getFirstSpell() {
        return firstSpell;
    }
    
}
