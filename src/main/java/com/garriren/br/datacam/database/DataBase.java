/*
 * Opens the SQLite database file through SQLiteOpenHelper and, when the file is first created,
 * builds four tables from ScriptSQL and seeds one configuration row.
 */
package com.garriren.br.datacam.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper {


    public DataBase(Context context) {
        super(context, "datacam07.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ScriptSQL.CriarTabelaConfiguracao());
        // Runs after the CONFIGURACAO table exists, since it inserts into it.
        db.execSQL(ScriptSQL.InsertConfiguracao());
        db.execSQL(ScriptSQL.CriarTabelaLevantamento());
        db.execSQL(ScriptSQL.CriarTabelaCoordenadas());
        db.execSQL(ScriptSQL.CriarTabelaRelatorioCampo());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
