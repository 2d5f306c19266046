/*
 * Stores and reads RELATORIOCAMPO rows, each tied to a levantamento by ID_LEVANTAMENTO and to a
 * point by ID_COORDENADAS, using an SQLiteDatabase supplied by the caller. The read methods append
 * an int into the SQL text for their WHERE clause, copy the same eight columns into RelatorioCampo
 * objects and swallow SQLException. The write methods pass values through ContentValues or
 * selection arguments. excluir deletes by levantamento, excluirPonto by point and alterar updates
 * by _id. Unlike the reads, inserir lets insert errors reach the caller.
 */
package com.garriren.br.datacam.repositorio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garriren.br.datacam.entidades.RelatorioCampo;

import java.util.ArrayList;
import java.util.List;

public class RelatorioCampoRepositorio {
    private SQLiteDatabase conexao;

    public RelatorioCampoRepositorio(SQLiteDatabase db) {
        this.conexao = db;
    }

    /**
     * Lists every row of one levantamento in the order SQLite returns them; no match, or a failed
     * query, gives an empty list.
     */
    public List<RelatorioCampo> SelectTodasLinhas(int id_lev) {
        StringBuilder sql = new StringBuilder();
        List<RelatorioCampo> campos = new ArrayList<RelatorioCampo>();
        Cursor cursor;
        try {

            sql.append("SELECT * FROM RELATORIOCAMPO WHERE ID_LEVANTAMENTO =").append(id_lev).append(";");
            cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        int _Id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        int Id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                        int Id_coordenadas = cursor.getInt(cursor.getColumnIndexOrThrow("ID_COORDENADAS"));
                        int sequencial = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIAL"));
                        String Nome_Foto = cursor.getString(cursor.getColumnIndexOrThrow("RELATORIOFOTO"));
                        String observacao = cursor.getString(cursor.getColumnIndexOrThrow("OBSERVACAO"));
                        String campo1 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO1"));
                        String campo2 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO2"));

                        // A fresh object for each row so the list entries stay distinct.
                        RelatorioCampo rc = new RelatorioCampo();
                        rc._id = _Id;
                        rc.id_levantamento = Id_levantamento;
                        rc.id_coordenadas = Id_coordenadas;
                        rc.sequencial = sequencial;
                        rc.observacao = observacao;
                        rc.Relatorio_Foto = Nome_Foto;
                        rc.campo1 = campo1;
                        rc.campo2 = campo2;

                        campos.add(rc);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }
        return campos;
    }

    /**
     * Looks up by ID_COORDENADAS, not _id. If several rows share that value, each pass overwrites
     * rc and the last row read is returned; with no match, rc keeps its constructor defaults.
     */
    public RelatorioCampo SelectLinha(int id_coordenadas) {
        StringBuilder sql = new StringBuilder();
        Cursor cursor;

        RelatorioCampo rc = new RelatorioCampo();

        try {

            sql.append("SELECT * FROM RELATORIOCAMPO WHERE ID_COORDENADAS =").append(id_coordenadas).append(";");
            cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        int _Id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        int Id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                        int Id_coordenadas1 = cursor.getInt(cursor.getColumnIndexOrThrow("ID_COORDENADAS"));
                        int sequencial = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIAL"));
                        String Nome_Foto = cursor.getString(cursor.getColumnIndexOrThrow("RELATORIOFOTO"));
                        String observacao = cursor.getString(cursor.getColumnIndexOrThrow("OBSERVACAO"));
                        String campo1 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO1"));
                        String campo2 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO2"));

                        rc._id = _Id;
                        rc.id_levantamento = Id_levantamento;
                        rc.id_coordenadas = Id_coordenadas1;
                        rc.sequencial = sequencial;
                        rc.observacao = observacao;
                        rc.Relatorio_Foto = Nome_Foto;
                        rc.campo1 = campo1;
                        rc.campo2 = campo2;

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }
        return rc;
    }

    /**
     * Returns the row with the highest _id within one levantamento. SQLite takes the bare columns
     * from the row holding MAX(_id) and returns a single row even when nothing matches, in which
     * case every column is NULL. For example, rows with _id 3 and 8 under id_lev 2 yield the row
     * whose _id is 8.
     */
    public RelatorioCampo SelectUltimaLinha(int id_lev) {
        StringBuilder sql = new StringBuilder();
        Cursor cursor;

        RelatorioCampo rc = new RelatorioCampo();

        try {

            sql.append("SELECT MAX(_id), * FROM RELATORIOCAMPO WHERE ID_LEVANTAMENTO =").append(id_lev).append(";");
            cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        // Reads the plain _id column rather than the MAX(_id) expression column.
                        int _Id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        int Id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                        int Id_coordenadas1 = cursor.getInt(cursor.getColumnIndexOrThrow("ID_COORDENADAS"));
                        int sequencial = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIAL"));
                        String Nome_Foto = cursor.getString(cursor.getColumnIndexOrThrow("RELATORIOFOTO"));
                        String observacao = cursor.getString(cursor.getColumnIndexOrThrow("OBSERVACAO"));
                        String campo1 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO1"));
                        String campo2 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO2"));

                        rc._id = _Id;
                        rc.id_levantamento = Id_levantamento;
                        rc.id_coordenadas = Id_coordenadas1;
                        rc.sequencial = sequencial;
                        rc.observacao = observacao;
                        rc.Relatorio_Foto = Nome_Foto;
                        rc.campo1 = campo1;
                        rc.campo2 = campo2;

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }
        return rc;
    }

    /**
     * Removes every row whose ID_LEVANTAMENTO matches, so all report rows of one levantamento go
     * in one call; zero matches is not an error.
     */
    public void excluir(int idlevantamento) {

        String[] args = {String.valueOf(idlevantamento)};

        conexao.delete("RELATORIOCAMPO",
                "ID_LEVANTAMENTO = ?",
                args);

    }

    /**
     * Removes every row linked to the given ID_COORDENADAS value, which can be more than one row.
     */
    public void excluirPonto(int id_coordenadas) {

        String[] args = {String.valueOf(id_coordenadas)};

        conexao.delete("RELATORIOCAMPO",
                "ID_COORDENADAS = ?",
                args);

    }

    /**
     * _id is left out so SQLite assigns it. Returns the new row id; an SQLException from
     * insertOrThrow is not caught here.
     */
    public long inserir(RelatorioCampo rc) {

        ContentValues valores = new ContentValues();

        valores.put("ID_LEVANTAMENTO", rc.id_levantamento);
        valores.put("ID_COORDENADAS", rc.id_coordenadas);
        valores.put("SEQUENCIAL", rc.sequencial);
        valores.put("RELATORIOFOTO", rc.Relatorio_Foto);
        valores.put("OBSERVACAO", rc.observacao);
        valores.put("CAMPO1",  rc.campo1);
        valores.put("CAMPO2", rc.campo2);

        return conexao.insertOrThrow("RELATORIOCAMPO", null, valores);
    }

    /**
     * Rewrites every data column, including both link columns, on the row whose _id equals rc._id;
     * if no row has that _id, nothing is updated.
     */
    public void alterar(RelatorioCampo rc) {

        ContentValues valores = new ContentValues();

        valores.put("ID_LEVANTAMENTO", rc.id_levantamento);
        valores.put("ID_COORDENADAS", rc.id_coordenadas);
        valores.put("SEQUENCIAL", rc.sequencial);
        valores.put("RELATORIOFOTO", rc.Relatorio_Foto);
        valores.put("OBSERVACAO", rc.observacao);
        valores.put("CAMPO1", rc.campo1);
        valores.put("CAMPO2", rc.campo2);

        String where = "_id = ?";

        String[] args = { String.valueOf(rc._id) };

        conexao.update("RELATORIOCAMPO",
                valores,
                where,
                args);

    }

}
