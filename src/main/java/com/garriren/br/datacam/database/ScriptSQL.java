/*
 * Builds the SQL text for the app's schema: each static method returns one statement as a string
 * for the caller to execute in order. The four CREATE TABLE statements use IF NOT EXISTS, so
 * running them again leaves existing tables untouched. The one INSERT needs CONFIGURACAO to exist
 * first. COORDENADAS and RELATORIOCAMPO refer to LEVANTAMENTO and COORDENADAS rows only through
 * plain integer id columns, with no foreign key constraints.
 */
package com.garriren.br.datacam.database;

import android.database.sqlite.SQLiteDatabase;

public class ScriptSQL{

    private SQLiteDatabase conn;
    private DataBase dataBase;

    /**
     * SQLite maps the declared types by affinity, so VARCHAR (255) holds text with no length
     * check.
     */
    public static String CriarTabelaLevantamento() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS LEVANTAMENTO ( ");
        sql.append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ");
        sql.append("NOME_LEVANTAMENTO        VARCHAR (255), ");
        sql.append("EMPRESA                  VARCHAR (255), ");
        sql.append("OS                       VARCHAR (255), ");
        sql.append("LEVANTADOR               VARCHAR (255), ");
        sql.append("TELEFONELEVANTADOR       VARCHAR (255), ");
        sql.append("EMAILLEVANTADOR          VARCHAR (255), ");
        sql.append("DATACRIADO               DATETIME, ");
        sql.append("ACESSO                   INTERGER); ");

        return sql.toString();
    }


    /**
     * Each row holds one captured point. ID_LEVANTAMENTO links it to a survey and
     * SEQUENCIALCOORDENADA orders points within that survey. The spaces padded into each fragment
     * only separate tokens.
     */
    public static String CriarTabelaCoordenadas() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS COORDENADAS (         ");
        sql.append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  ");
        sql.append("ID_LEVANTAMENTO           INTEGER,               ");
        sql.append("SEQUENCIALCOORDENADA      INTEGER,               ");
        sql.append("LATITUDE                  REAL,                  ");
        sql.append("LONGITUDE                 REAL,                  ");
        sql.append("ALTITUDE                  REAL,                  ");
        sql.append("LATITUDEUTM               REAL,                  ");
        sql.append("LONGITUDEUTM              REAL,                  ");
        sql.append("FUSO                      INTEGER,               ");
        sql.append("DATAGPS                   DATETIME,              ");
        sql.append("PRECISAO                  INTEGER,               ");
        sql.append("VELOCIDADE                REAL,                  ");
        sql.append("AZIMUTE                   AZIMUTE,                  ");
        sql.append("PONTOSCARDEAIS            VARCHAR (5),                  ");
        sql.append("TIPO                      INTEGER);              ");

        return sql.toString();
    }

    /**
     * The column order here fixes the positions that InsertConfiguracao fills, so adding, removing
     * or reordering columns must be matched there.
     */
    public static String CriarTabelaConfiguracao() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS CONFIGURACAO (        ");
        sql.append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  ");
        sql.append("UNIDADECOODENADA         INTEGER,                ");
        sql.append("UNIDADECOODENADAFOTO     INTEGER,                ");
        sql.append("UNIDADEDISTANCIA         INTEGER,                ");
        sql.append("TAMANHOFONTE             INTEGER,                ");
        sql.append("IDTAMANHOFONTE           INTEGER,                ");
        sql.append("LEVANTAMENTOPADRAO       INTEGER,                ");
        sql.append("UNIDADEDIRECAO           INTEGER);               ");

        return sql.toString();
    }

    /**
     * Each report row points at a survey and, through ID_COORDENADAS, at a COORDENADAS row.
     * OBSERVACAO, CAMPO1 and CAMPO2 are declared as up to 500 characters.
     */
    public static String CriarTabelaRelatorioCampo() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS RELATORIOCAMPO (      ");
        sql.append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  ");
        sql.append("ID_LEVANTAMENTO           INTEGER,               ");
        sql.append("ID_COORDENADAS            INTEGER,               ");
        sql.append("SEQUENCIAL                INTEGER,               ");
        sql.append("OBSERVACAO                VARCHAR (500),         ");
        sql.append("RELATORIOFOTO             VARCHAR (50),          ");
        sql.append("CAMPO1                    VARCHAR (500),         ");
        sql.append("CAMPO2                    VARCHAR (500));        ");

        return sql.toString();
    }

    /**
     * Inserts by position with no column list. The null lets AUTOINCREMENT assign _id, then the
     * seven values fill UNIDADECOODENADA through UNIDADEDIRECAO in declared order; for example,
     * TAMANHOFONTE gets 72 and IDTAMANHOFONTE gets 15. The quoted values are stored as integers
     * because those columns have INTEGER affinity.
     */
    public static  String InsertConfiguracao() {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO CONFIGURACAO ");
        sql.append(" VALUES (null, '1', '1', ");
        sql.append(" '1' ,'72', '15', '0', '2')");

        return sql.toString();
    }
}
