/*
 * Seeds and reads a local province, city and area database. The constructor opens a
 * CityDataBaseHelper on the application context and immediately calls initialize. While the
 * PrefManager flag says seeding has not happened, initialize runs the Sql insert statements for
 * provinces, cities and areas inside one transaction. Each query method opens the database and
 * reads hat_province, hat_city or hat_area, in some cases filtered by the father column. It maps
 * the rows into beans or a plain list of names, then closes the cursor and the database.
 */
package com.telrano.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telrano.bean.CityBean;
import com.telrano.bean.ProvinceBean;
import com.telrano.manager.PrefManager;
import com.telrano.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CityDao {


    public static final String TAG = "CityDao";
    CityDataBaseHelper mHelper;
    /**
     * Starts false but the constructor sets it to true, so LogInfo writes for every constructed
     * instance unless a caller turns it off afterwards.
     */
    public boolean DEBUG = false;
    Context context;

    public CityDao(Context context)
    {
        // Keeping the application context means the DAO and its helper hold no reference to the
        // caller's own context.
        this.context = context.getApplicationContext();
        mHelper = new CityDataBaseHelper(this.context);
        DEBUG = true;
        // Seeding runs synchronously here, so the first construction performs every insert on the
        // calling thread.
        initialize();
    }

    public Context getContext(){
        return this.context;
    }

    public void initialize() {
        // The flag lives in preferences, not in the database, and is set only after the commit and
        // close below.
        boolean isInitialized = PrefManager.isDataBaseInitilized(context);
        if(!isInitialized){
            LogInfo("start initialze the city database " + Utils.getCreateTime());
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // All inserts share one transaction, committed by setTransactionSuccessful and
            // endTransaction below, so the rows are written as a single batch.
            db.beginTransaction();
            // Provinces are inserted first, then cities, then areas, following the Sql arrays in
            // order.
            for(String str : Sql.INSERT_PROVINCE){
                db.execSQL(str);
                LogInfo("insert one province data successfully");
            }

            for(int i = 0;i<Sql.INSERT_CITY.length;++i){
                db.execSQL(Sql.INSERT_CITY[i]);
                // Logs only every 100th city statement (indexes 0, 100, 200 and so on) to keep the
                // log short; areas use a step of 1000.
                if(i % 100 == 0){
                    LogInfo("insert one city data successfully");
                }
            }

            for(int i = 0;i<Sql.INSERT_AREA.length;++i){
                db.execSQL(Sql.INSERT_AREA[i]);
                if(i % 1000 == 0){
                    LogInfo("insert one area data successfully position:"+i);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // Closing here means each query method reopens the database through the helper.
            db.close();
            // The flag is recorded only after the commit and close, so a run that throws before
            // this point leaves it unset, and the next construction attempts the seeding again.
            PrefManager.setDataBaseInitilized(getContext());
            LogInfo("finish initialze the city database " + Utils.getCreateTime());
        }

    }

    /**
     * Returns every hat_city row as a CityBean with id, cityId, city, father and code set; an
     * empty table gives an empty list.
     */
    public List<CityBean> queryCity() {
        LogInfo("start query the city database " + Utils.getCreateTime());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from hat_city", null);
        String id = null;
        String cityId = null;
        String city = null;
        String father = null;
        String code = null;
        List<CityBean> result = new ArrayList<CityBean>();
        while (cursor.moveToNext()){
            // Columns are located by name because the query selects *, so the column order of the
            // table does not matter.
            id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns._ID));
            cityId=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CITY_ID));
            city = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CITY));
            father = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.FATHER));
            code = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CODE));
            CityBean mBean = new CityBean();
            mBean.setId(id);
            mBean.setCity(city);
            mBean.setCityId(cityId);
            mBean.setFather(father);
            mBean.setCode(code);
            result.add(mBean);
        }
        LogInfo("finish query the city database "+Utils.getCreateTime());
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns only the city names of rows whose father column equals fatherCode, in cursor order;
     * when nothing matches, the list is empty.
     */
    public List<String> queryCity(String fatherCode) {
        LogInfo("start query the city database " + Utils.getCreateTime());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "select * from hat_city where father=?";

        // The code is bound as a ? argument instead of being concatenated into the SQL;
        // String.valueOf turns a null fatherCode into the text "null".
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fatherCode)});
        String id = null;
        String cityId = null;
        String city = null;
        String father = null;
        String code = null;
        List<String> result = new ArrayList<String>();
        while (cursor.moveToNext()){
            id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns._ID));
            cityId=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CITY_ID));
            city = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CITY));
            father = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.FATHER));
            code = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CODE));
            result.add(city);
        }
        LogInfo("finish query the city database "+Utils.getCreateTime());
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Uses the same father filter as queryCity(String), but keeps each matching row as a full
     * CityBean.
     */
    public List<CityBean> queryCityBean(String fatherCode) {
        LogInfo("start query the city database " + Utils.getCreateTime());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "select * from hat_city where father=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fatherCode)});
        String id = null;
        String cityId = null;
        String city = null;
        String father = null;
        String code = null;
        List<CityBean> result = new ArrayList<CityBean>();
        while (cursor.moveToNext()){
            id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns._ID));
            cityId=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CITY_ID));
            city = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CITY));
            father = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.FATHER));
            code = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.CityColumns.CODE));
            CityBean mBean = new CityBean();
            mBean.setId(id);
            mBean.setCity(city);
            mBean.setCityId(cityId);
            mBean.setFather(father);
            mBean.setCode(code);
            result.add(mBean);
        }
        LogInfo("finish query the city database "+Utils.getCreateTime());
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Reads every hat_province row into a ProvinceBean with id, provinceID, province and version
     * set.
     */
    public List<ProvinceBean> queryProvince() {
        LogInfo("start query the province database " + Utils.getCreateTime());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from hat_province", null);
        String id = null;
        String provinceID = null;
        String province = null;
        String version = null;
        List<ProvinceBean> result = new ArrayList<ProvinceBean>();
        while (cursor.moveToNext()){
            id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.ProvinceColumns._ID));
            provinceID=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.ProvinceColumns.PROVINCE_ID));
            province = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.ProvinceColumns.PROVINCE));
            version = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.ProvinceColumns.VERSION));
            ProvinceBean mBean = new ProvinceBean();
            mBean.setId(id);
            mBean.setProvince(province);
            mBean.setProvinceID(provinceID);
            mBean.setVersion(version);
            result.add(mBean);
        }
        LogInfo("finish query the city database "+Utils.getCreateTime());
        cursor.close();
        db.close();

        return result;
    }


    /**
     * Returns the names of hat_area rows whose father equals fatherCode; area rows have only id,
     * areaID, area, father and version columns.
     */
    public List<String> queryArea(String fatherCode) {
        LogInfo("start query the city database " + Utils.getCreateTime());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "select * from hat_area where father=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fatherCode)});
        String id = null;
        String cityId = null;
        String area = null;
        String father = null;
        List<String> result = new ArrayList<String>();
        while (cursor.moveToNext()){
            id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns._ID));
            cityId=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns.AREA_ID));
            area = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns.AREA));
            father = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns.FATHER));
            result.add(area);
        }

        LogInfo("finish query the area database " + Utils.getCreateTime());
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Reuses CityBean for area rows: area goes into city and areaID into cityId, and code stays
     * unset because hat_area has no code column.
     */
    public List<CityBean> queryAreaBean(String fatherCode) {
        LogInfo("start query the city database " + Utils.getCreateTime());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "select * from hat_area where father=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(fatherCode)});
        String id = null;
        String area_id = null;
        String area = null;
        String father = null;
        List<CityBean> result = new ArrayList<CityBean>();
        while (cursor.moveToNext()){
            id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns._ID));
            area_id=cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns.AREA_ID));
            area = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns.AREA));
            father = cursor.getString(cursor.getColumnIndex(CityDataBaseInitialize.AreaColumns.FATHER));
            CityBean mBean = new CityBean();
            mBean.setId(id);
            mBean.setCity(area);
            mBean.setCityId(area_id);
            mBean.setFather(father);
            result.add(mBean);
        }

        LogInfo("finish query the area database " + Utils.getCreateTime());
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Closes the helper's open database; a later query can still reopen it through
     * getWritableDatabase.
     */
    public void close(){
        LogInfo("close");
        mHelper.close();
    }

    /**
     * Writes to the debug log under the CityDao tag only while DEBUG is true.
     */
    public void LogInfo(String message){
        if(DEBUG){
            Log.d(TAG, message);
        }
    }

}
