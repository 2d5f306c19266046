/*
 * Maps rows of the LEVANTAMENTO table to and from Levantamento objects over an SQLiteDatabase
 * handed in at construction. The three Select methods run raw queries and copy the same nine
 * columns into Levantamento objects. inserir and alterar send the same eight data columns through
 * ContentValues; the database assigns _id on insert, and alterar uses _id only as the update key.
 * An SQLException during a read is swallowed, so callers get an empty list or a blank Levantamento
 * instead, and inserir reports failure by returning 0.
 */
package com.garriren.br.datacam.repositorio;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garriren.br.datacam.entidades.Levantamento;

import java.util.ArrayList;
import java.util.List;

public class LevantamentoRepositorio extends Application {

    /**
     * Used by every method; this class never opens or closes it, so its lifetime belongs to
     * whoever passed it in.
     */
    private SQLiteDatabase conexao;

    public LevantamentoRepositorio(SQLiteDatabase db) {
        this.conexao = db;
    }

    /**
     * Reads every row and returns one Levantamento per row; an empty table gives an empty list,
     * and an SQLException stops reading and returns whatever was collected before it.
     */
    public List<Levantamento> SelectTodasLinhasLevantamento() {
        List<Levantamento> levantamentos = new ArrayList<Levantamento>();
        Cursor cursor;

        try {
            cursor = conexao.rawQuery("SELECT * FROM LEVANTAMENTO;", null);
            if (cursor != null) {
                // moveToFirst returns false when there are zero rows, which skips the do-while;
                // without this check the loop body would read from an invalid position.
                if (cursor.moveToFirst()) {

                    do {
                        // getColumnIndexOrThrow raises IllegalArgumentException, not SQLException,
                        // when a column is missing, so that error passes through the catch below.
                        int Id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        String nome_Levantamento = cursor.getString(cursor.getColumnIndexOrThrow("NOME_LEVANTAMENTO"));
                        String Empresa = cursor.getString(cursor.getColumnIndexOrThrow("EMPRESA"));
                        String Os = cursor.getString(cursor.getColumnIndexOrThrow("OS"));
                        String Levantador = cursor.getString(cursor.getColumnIndexOrThrow("LEVANTADOR"));
                        String telefoneLevantador = cursor.getString(cursor.getColumnIndexOrThrow("TELEFONELEVANTADOR"));
                        String emailLevantador = cursor.getString(cursor.getColumnIndexOrThrow("EMAILLEVANTADOR"));
                        String DataCriado = cursor.getString(cursor.getColumnIndexOrThrow("DATACRIADO"));
                        String acesso = cursor.getString(cursor.getColumnIndexOrThrow("ACESSO"));

                        // A new object for each row; reusing one would make every list entry the
                        // same instance holding the last row.
                        Levantamento level = new Levantamento();

                        level.id = Id;
                        level.nomelevantamento = nome_Levantamento;
                        level.empresa = Empresa;
                        level.os = Os;
                        level.levantador = Levantador;
                        level.telefonelevantador = telefoneLevantador;
                        level.emaillevantador = emailLevantador;
                        level.datacriado = DataCriado;
                        level.acesso = acesso;

                        levantamentos.add(level);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }

        return levantamentos;
    }

    /**
     * Fetches the row with the highest _id. In this aggregate query SQLite fills the bare columns
     * from the row that holds the maximum, and with no GROUP BY it returns exactly one row, so the
     * loop runs once. On an empty table that single row has NULL in every column.
     */
    public Levantamento SelectMaxIdLevantamento() {
        Cursor cursor;

        Levantamento level = new Levantamento();

        try {

            cursor = conexao.rawQuery("SELECT MAX(_id), * FROM LEVANTAMENTO;", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        // Reads the plain _id column, not the result column labelled MAX(_id).
                        int Id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        String nome_Levantamento = cursor.getString(cursor.getColumnIndexOrThrow("NOME_LEVANTAMENTO"));
                        String Empresa = cursor.getString(cursor.getColumnIndexOrThrow("EMPRESA"));
                        String Os = cursor.getString(cursor.getColumnIndexOrThrow("OS"));
                        String Levantador = cursor.getString(cursor.getColumnIndexOrThrow("LEVANTADOR"));
                        String telefoneLevantador = cursor.getString(cursor.getColumnIndexOrThrow("TELEFONELEVANTADOR"));
                        String emailLevantador = cursor.getString(cursor.getColumnIndexOrThrow("EMAILLEVANTADOR"));
                        String DataCriado = cursor.getString(cursor.getColumnIndexOrThrow("DATACRIADO"));
                        String acesso = cursor.getString(cursor.getColumnIndexOrThrow("ACESSO"));


                        level.id = Id;
                        level.nomelevantamento = nome_Levantamento;
                        level.empresa = Empresa;
                        level.os = Os;
                        level.levantador = Levantador;
                        level.telefonelevantador = telefoneLevantador;
                        level.emaillevantador = emailLevantador;
                        level.datacriado = DataCriado;
                        level.acesso = acesso;


                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }

        return level;
    }

    /**
     * Returns the row whose _id equals the argument. If no row matches or the query fails, the
     * object keeps its constructor defaults; if several rows match, each pass overwrites the same
     * object and the last row read wins.
     */
    public Levantamento SelectLinhaLevantamento(int _id) {
        StringBuilder sql = new StringBuilder();
        Cursor cursor;

        Levantamento level = new Levantamento();
        try {

            // The int goes straight into the SQL text: for example, _id 7 gives SELECT * FROM
            // LEVANTAMENTO WHERE _id =7;
            sql.append("SELECT * FROM LEVANTAMENTO WHERE _id =").append(_id).append(";");
            cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    do {
                        int Id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        String nome_Levantamento = cursor.getString(cursor.getColumnIndexOrThrow("NOME_LEVANTAMENTO"));
                        String Empresa = cursor.getString(cursor.getColumnIndexOrThrow("EMPRESA"));
                        String Os = cursor.getString(cursor.getColumnIndexOrThrow("OS"));
                        String Levantador = cursor.getString(cursor.getColumnIndexOrThrow("LEVANTADOR"));
                        String telefoneLevantador = cursor.getString(cursor.getColumnIndexOrThrow("TELEFONELEVANTADOR"));
                        String emailLevantador = cursor.getString(cursor.getColumnIndexOrThrow("EMAILLEVANTADOR"));
                        String DataCriado = cursor.getString(cursor.getColumnIndexOrThrow("DATACRIADO"));
                        String acesso = cursor.getString(cursor.getColumnIndexOrThrow("ACESSO"));


                        level.id = Id;
                        level.nomelevantamento = nome_Levantamento;
                        level.empresa = Empresa;
                        level.os = Os;
                        level.levantador = Levantador;
                        level.telefonelevantador = telefoneLevantador;
                        level.emaillevantador = emailLevantador;
                        level.datacriado = DataCriado;
                        level.acesso = acesso;

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
        }

        return level;

    }

    /**
     * Deletes by primary key through a bound argument; an id with no matching row deletes nothing
     * and raises no error.
     */
    public void excluir(int id) {

        String[] args = {String.valueOf(id)};

        conexao.delete("LEVANTAMENTO",
                "_id = ?",
                args);

    }

    /**
     * Writes every field except id, so SQLite assigns the key. Returns the new row id from
     * insertOrThrow, or 0 when the insert throws for any reason, such as a constraint failure.
     */
    public long inserir(Levantamento levantamento) {

        ContentValues valores = new ContentValues();

        valores.put("NOME_LEVANTAMENTO", levantamento.nomelevantamento);
        valores.put("EMPRESA", levantamento.empresa);
        valores.put("OS", levantamento.os);
        valores.put("LEVANTADOR", levantamento.levantador);
        valores.put("TELEFONELEVANTADOR", levantamento.telefonelevantador);
        valores.put("EMAILLEVANTADOR", levantamento.emaillevantador);
        valores.put("DATACRIADO", levantamento.datacriado);
        valores.put("ACESSO", levantamento.acesso);

        try{

            return conexao.insertOrThrow("LEVANTAMENTO", null, valores);

        } catch (SQLException e) {
        }
        catch (Exception ex) {
        }

        return 0;

    }

    /**
     * Overwrites all eight data columns of the row whose _id equals levantamento.id, so null
     * fields on the object become NULL in the table; when no row has that id, nothing changes.
     */
    public void alterar(Levantamento levantamento) {

        ContentValues valores = new ContentValues();

        valores.put("NOME_LEVANTAMENTO", levantamento.nomelevantamento);
        valores.put("EMPRESA",  levantamento.empresa);
        valores.put("OS", levantamento.os);
        valores.put("LEVANTADOR", levantamento.levantador);
        valores.put("TELEFONELEVANTADOR", levantamento.telefonelevantador);
        valores.put("EMAILLEVANTADOR", levantamento.emaillevantador);
        valores.put("DATACRIADO", levantamento.datacriado);
        valores.put("ACESSO",  levantamento.acesso);


        String where = "_id = ?";

        String[] args = { String.valueOf(levantamento.id) };

        conexao.update("LEVANTAMENTO",
                valores,
                where,
                args);

    }
}
