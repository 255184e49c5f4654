package com.britenia.africagroup;

/**
 * One table of the sync: its name, its largest local id and the count of new rows on the server.
 */
public class One_table_for_update {

    private String Net_Value_ = "0";
    private String MAX_Value_Database = "0";
    private String Name_Section = "";
    private String Name_Section_Arabic = "";

    public String getNet_Value_() {
        return Net_Value_;
    }

    public void setNet_Value_(String net_Value_) {
        Net_Value_ = net_Value_;
    }

    public String getMAX_Value_Database() {
        return MAX_Value_Database;
    }

    public void setMAX_Value_Database(String MAX_Value_Database) {
        this.MAX_Value_Database = MAX_Value_Database;
    }

    public String getName_Section() {
        return Name_Section;
    }

    public void setName_Section(String name_Section) {
        Name_Section = name_Section;
    }

    public String getName_Section_Arabic() {
        return Name_Section_Arabic;
    }

    public void setName_Section_Arabic(String name_Section_Arabic) {
        Name_Section_Arabic = name_Section_Arabic;
    }
}
