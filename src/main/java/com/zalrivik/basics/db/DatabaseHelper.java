/*
 * Builds and migrates the app's local SQLite database named sql at version 1028. Both creation and
 * upgrade go through one loop in onUpgrade, where the case numbered i moves the schema from
 * version i to i+1. A fresh install therefore replays every step from 1000, and an existing
 * install replays only the steps it lacks. Later steps alter tables made by earlier ones, so the
 * cases must run in ascending order, and a new change needs a new case plus a higher version in
 * the constructor.
 */
package com.zalrivik.basics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The version here must be one past the last case; with 1028, the final step run is case
        // 1027.
        super(context, "sql", null, 1028);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database starts from 1000, so cases 1000 through 1027 all run in order and the
        // result matches an upgraded database.
        onUpgrade(db, 1000, 1028);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: upgrading from 1025 to 1028 runs i = 1025, 1026 and 1027, adding
        // is_scan_xiaohao, iskuaceng and the table_zdy_moudle table; a version with no case passes
        // through without change.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1000:
                    // Table_DjHz gains isLh in case 1013 and isXhNumKz in case 1023, so a fresh
                    // install ends with eleven columns.
                    String sqlOne = "CREATE TABLE " +
                            "Table_DjHz" + "(" +
                            "type" + " TEXT," +
                            "var" + " TEXT," +
                            "djbh" + " TEXT," +
                            "wc" + " TEXT," +
                            "dwmc" + " TEXT," +
                            "tips" + " TEXT," +
                            "isEcfh" + " TEXT," +
                            "isJgmKz" + " TEXT," +
                            "isJgmNumKz" + " TEXT" +
                            ")";
                    // execSQL throws on an SQL error; the exception leaves onUpgrade, and the open
                    // helper's transaction discards every step already run in this pass, so the
                    // stored version stays where it was.
                    db.execSQL(sqlOne);

                    break;

                case 1001:
                    // Table_DjMx is widened later by cases 1009, 1012, 1021, 1022, 1024 and 1025,
                    // which add eight columns in all.
                    String sqlTwo = "create table " +
                            "Table_DjMx" + "(" +
                            "id TEXT,djbh TEXT," +
                            "djsn TEXT,demcjg TEXT," +
                            "yuetai TEXT," +
                            "mc TEXT," +
                            "jian TEXT," +
                            "pihao TEXT," +
                            "chandi TEXT," +
                            "guige TEXT," +
                            "jiaweihao TEXT," +
                            "bianhao TEXT," +
                            "pzwh TEXT," +
                            "kuqu TEXT, " +
                            "shl TEXT," +
                            "fhshl TEXT," +
                            "jwh TEXT," +
                            "spid TEXT," +
                            "tm TEXT," +
                            "time TEXT," +
                            "is_tssp TEXT," +
                            "ecfh TEXT," +
                            "msg TEXT," +
                            "dbz TEXT," +
                            "zbz TEXT," +
                            "xbz TEXT," +
                            "o_msg TEXT)";
                    db.execSQL(sqlTwo);
                    break;

                case 1002:
                    // Table_Jgm later gains state in case 1008 and remark in case 1015.
                    String sqlThree = "create table " + "Table_Jgm" + "(jgm TEXT,lx text,num Text,djbh Text,dj_sn Text,type Text,czy Text)";
                    db.execSQL(sqlThree);
                    break;
                case 1003:
                    String sqlFour = "create table " + "Table_Wfh" + "(gzid text,rdline text,bqtm text,dwmch text,spmch text,shpgg text,shengccj text,baozhshl text,pihao text,kaipiaodjbh text,dzhdh text)";
                    db.execSQL(sqlFour);
                    break;
                case 1004:
                    // Case 1004 creates two tables in one step; both statements belong to the same
                    // version step.
                    String ecpxOne = "CREATE TABLE " +
                            "Table_Ecpx_hz" + "(" +
                            "summary" + " TEXT," +
                            "is_over" + " TEXT," +
                            "time" + " TEXT," +
                            "user" + " TEXT," +
                            "name" + " TEXT" +
                            ")";
                    db.execSQL(ecpxOne);
                    String ecpxTwo = "CREATE TABLE " +
                            "Table_Ecpx_mx" + "(" +
                            "tm" + " TEXT," +
                            "message" + " TEXT, " +
                            "summary" + " TEXT" +
                            ")";
                    db.execSQL(ecpxTwo);
                    break;
                case 1005:
                    // Table_Sj_state later gains jgm_over in case 1014 and xiaohao_over in case
                    // 1024.
                    String sqlFive = "create table " +
                            "Table_Sj_state" + "(" +
                            "type TEXT," +
                            "djbh TEXT," +
                            "sn TEXT," +
                            "wc TEXT," +
                            "time TEXT" + ")";
                    db.execSQL(sqlFive);
                    break;
                case 1006:
                    // The basket table is created here and is not altered by any later case.
                    String sqlSix = "create table basket(djbh TEXT,lzh TEXT)";
                    db.execSQL(sqlSix);
                    break;
                case 1007:
                    // The split table gains qsw in case 1011.
                    String sqlSeven = "create table split(id TEXT,pici TEXT,jwh TEXT,num TEXT,djbh TEXT,count TEXT,position TEXT,tuopan TEXT)";
                    db.execSQL(sqlSeven);
                    break;
                case 1008:
                    // Runs only after case 1002 has created Table_Jgm; rows already present get
                    // null in the new column.
                    String sqlEight = "alter table Table_Jgm add column state TEXT";
                    db.execSQL(sqlEight);
                    break;
                case 1009:
                    String sqlNine = "alter table Table_DjMx add column jgm_over TEXT";
                    db.execSQL(sqlNine);
                    break;
                case 1010:
                    // Unlike most tables, num is declared Int here.
                    String sqlTen = "create table click(id TEXT,name TEXT,num Int,img_url TEXT)";
                    db.execSQL(sqlTen);
                    break;
                case 1011:
                    String sqlEleven = "alter table split add column qsw TEXT";
                    db.execSQL(sqlEleven);
                    break;
                case 1012:
                    String sql_twelve = "alter table Table_DjMx add column zhshl TEXT";
                    // Three separate statements are used because each ALTER TABLE adds one column.
                    String sql_thirteen = "alter table Table_DjMx add column pxshl TEXT";
                    String sql_fourteen = "alter table Table_DjMx add column lhshl TEXT";
                    db.execSQL(sql_twelve);
                    db.execSQL(sql_thirteen);
                    db.execSQL(sql_fourteen);
                    break;

                case 1013:
                    String sql_fifteen = "alter table Table_DjHz add column isLh TEXT";
                    db.execSQL(sql_fifteen);
                    break;
                case 1014:
                    String sql_sixteen = "alter table Table_Sj_state add column jgm_over TEXT";
                    db.execSQL(sql_sixteen);
                    break;
                case 1015:
                    String sql_seventeen = "alter table Table_Jgm add column remark TEXT";
                    db.execSQL(sql_seventeen);
                    break;
                case 1016:
                    // AGV_SHJ grows in cases 1017, 1019 and 1026 with jhdjbh, fjtbh and iskuaceng.
                    String  sql_shj = "create table AGV_SHJ(id TEXT,hjw TEXT,jwh TEXT,hw TEXT,agvhw TEXT,reqCode TEXT,taskCode TEXT,back TEXT,num TEXT)";
                    db.execSQL(sql_shj);
                    break;

                case 1017:
                    String  sql_shj_one = "alter table AGV_SHJ add column jhdjbh TEXT";
                    db.execSQL(sql_shj_one);
                    break;
                case 1018:
                    // sn is the only int column in this table; the rest are Text.
                    String ddjhTwoStr = "create table " + "table_newddjh_rwmx" + "(" +
                            "ddjhdjbh Text,jwh Text," +
                            "spmch Text,pihao Text," +
                            "spid Text," +
                            "lzxh Text," +
                            "lanzi Text," +
                            "djbh Text," +
                            "dj_sn Text," +
                            "shpgg Text," +
                            "shengccj Text," +
                            "jlgg Text," +
                            "zbz Text," +
                            "dw Text," +
                            "dwmch Text," +
                            "shl Text," +
                            "fhtzcw Text," +
                            "dzyid Text," +
                            "xgshl Text," +
                            "jhwc Text," +
                            "xh TEXT," +
                            "sn int," +
                            "other_msg TEXT" + ")";


                    db.execSQL(ddjhTwoStr);
                    break;
                case 1019:
                    String  sql_shj_two = "alter table AGV_SHJ add column fjtbh TEXT";
                    db.execSQL(sql_shj_two);
                    break;

                case 1020:
                    // Case 1020 creates two tables in a single step.
                    String gqdd = "create table table_agv_gqdd(jhdjbh TEXT,dj_sn TEXT,spmch TEXT,spbh TEXT,baozhshl TEXT,dwmch TEXT,pihao TEXT,jwh TEXT,is_dzjg TEXT,shl TEXT,ydshl TEXT,yshjshl TEXT,jlgg TEXT,dw TEXT)";
                    String jwh ="create table table_agv_jwh(jhdjbh TEXT,dj_sn TEXT,spbh TEXT,jwh TEXT,shl TEXTT)" ;
                    db.execSQL(gqdd);
                    db.execSQL(jwh);
                    break;

                case 1021:
                    String temp_1 = "alter table Table_DjMx add column is_lh TEXT";
                    db.execSQL(temp_1);
                    break;
                case 1022:
                    String temp_2 = "alter table Table_DjMx add column lsbz TEXT";
                    db.execSQL(temp_2);
                    break;
                case 1023:
                    String temp_3 = "alter table Table_DjHz add column isXhNumKz TEXT";
                    db.execSQL(temp_3);
                    break;
                case 1024:
                    String temp_4 = "alter table Table_DjMx add column xiaohao_over TEXT";
                    String temp_5 = "alter table Table_Sj_state add column xiaohao_over TEXT";
                    db.execSQL(temp_4);
                    db.execSQL(temp_5);
                    break;
                case 1025:
                    String temp_6 = "alter table Table_DjMx add column is_scan_xiaohao TEXT";
                    db.execSQL(temp_6);
                    break;
                case 1026:
                    String temp_7 = "alter table AGV_SHJ add column iskuaceng TEXT";
                    db.execSQL(temp_7);
                    break;
                case 1027:
                    // Columns are declared without types, which SQLite accepts.
                    String table_zdy_moudle = "create table table_zdy_moudle(name,id,menu_name,menu_id)";
                    db.execSQL(table_zdy_moudle);
                    break;
            }
        }
    }
}
