/*
 * Maps rows of the SQLite table COORDENADAS to and from Coordenada objects through one
 * SQLiteDatabase handle supplied at construction. Writes go through ContentValues, with the key
 * bound as a ? argument. Reads build SQL text with the integer id appended, then walk a Cursor and
 * copy fifteen columns into a Coordenada. The list readers return every matching row. The
 * single-row readers fill one object and return it even when nothing matched. Each reader catches
 * SQLException around its query, while inserir lets a failed insert reach the caller.
 */
package com.garriren.br.datacam.repositorio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garriren.br.datacam.entidades.Coordenada;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the connection, so one instance can serve any number of calls in sequence
 * on the same database.
 */
public class CoordenadasRepositorio
{
    /**
     * Owned by the caller: nothing here opens, closes or begins a transaction on it, so it must
     * stay open for as long as any method of this object is called.
     */
    private SQLiteDatabase conexao;


    /**
     * Stores the handle as given; a null handle only fails later, when a method first uses it.
     */
    public CoordenadasRepositorio(SQLiteDatabase conexao)
    {
        this.conexao = conexao;
    }

    /**
     * Returns one new Coordenada per row whose ID_LEVANTAMENTO equals the argument. There is no
     * ORDER BY, so the list order is whatever SQLite yields. If no row matches, or the query
     * raises SQLException, the result is an empty list (or the rows read so far), never null.
     */
    public List<Coordenada> SelectTodasLinhasLevantamento(int idlevantamento)
    {
        StringBuilder sql = new StringBuilder();
        List<Coordenada> lista = new ArrayList<Coordenada>();
        try
        {
            // The id is appended as text. For example, 7 gives "SELECT * FROM COORDENADAS WHERE
            // ID_LEVANTAMENTO =7;".
            sql.append("SELECT * FROM COORDENADAS WHERE ID_LEVANTAMENTO =" + idlevantamento + ";");

            Cursor cursor = conexao.rawQuery(sql.toString(), null);
            // moveToFirst is false for an empty result, so the do-while body only runs when there
            // is at least one row, and it then advances with moveToNext.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    // getColumnIndexOrThrow raises IllegalArgumentException if a column name is
                    // absent. That exception is not a SQLException, so it is not caught below and
                    // reaches the caller.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                    int sequencialcoordenada = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIALCOORDENADA"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDE"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDE"));
                    double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("ALTITUDE"));
                    double latitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDEUTM"));
                    double longitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDEUTM"));
                    int fuso = cursor.getInt(cursor.getColumnIndexOrThrow("FUSO"));
                    long datagps = cursor.getLong(cursor.getColumnIndexOrThrow("DATAGPS"));
                    float precisao = cursor.getFloat(cursor.getColumnIndexOrThrow("PRECISAO"));
                    float velocidade = cursor.getFloat(cursor.getColumnIndexOrThrow("VELOCIDADE"));
                    int azimute = cursor.getInt(cursor.getColumnIndexOrThrow("AZIMUTE"));
                    String pontoscardeais = cursor.getString(cursor.getColumnIndexOrThrow("PONTOSCARDEAIS"));
                    int tipo = cursor.getInt(cursor.getColumnIndexOrThrow("TIPO"));

                    // A fresh object per row is required because the list keeps references;
                    // reusing one instance would leave every entry equal to the last row.
                    Coordenada coordenada = new Coordenada();
                    coordenada.id = id;
                    coordenada.id_levantamento = id_levantamento;
                    coordenada.sequencialcoordenada = sequencialcoordenada;
                    coordenada.latitude = latitude;
                    coordenada.longitute = longitude;
                    coordenada.altitude = altitude;
                    coordenada.latitudeUtm = latitudeutm;
                    coordenada.longitudeUtm = longitudeutm;
                    coordenada.fuso = fuso;
                    coordenada.datagps = datagps;
                    coordenada.precisao = precisao;
                    coordenada.velocidade= velocidade;
                    coordenada.azimute= azimute;
                    coordenada.pontoscardeais=pontoscardeais;
                    coordenada.tipo = tipo;

                    lista.add(coordenada);

                } while (cursor.moveToNext());
            }
            // Reached only when no exception was thrown; on the catch path the cursor is left as
            // it was.
            cursor.close();
        }
        catch (SQLException ex)
        {

        }
        // Returns whatever was collected, including a partly filled list when the catch ran
        // mid-loop.
        return lista;
    }

    /**
     * Removes every COORDENADAS row with this ID_LEVANTAMENTO. Zero matches is not an error, and
     * the row count from delete is not returned.
     */
    public void excluir(int id_levantamento)
    {
        // The value is bound to the ? placeholder. For example, 7 becomes the argument "7" in
        // "ID_LEVANTAMENTO = ?".
        String[] argumentos= {String.valueOf(id_levantamento)};
        conexao.delete("COORDENADAS", "ID_LEVANTAMENTO = ?", argumentos);

    }

    /**
     * Removes at most the rows whose _id equals the argument; an unknown id deletes nothing and
     * raises nothing.
     */
    public void excluirPonto(int id_coordenada)
    {
        String[] argumentos = {String.valueOf(id_coordenada)};
        conexao.delete("COORDENADAS", "_id = ?", argumentos);
    }

    /**
     * Writes fourteen columns from the object, leaving out _id so SQLite assigns it. It returns
     * the new row id from insertOrThrow, which throws SQLException instead of returning -1 when
     * the insert fails. The returned id is not stored back into coordenada.id.
     */
    public long inserir(Coordenada coordenada)
    {
        ContentValues dadosInsercao = new ContentValues();
        dadosInsercao.put("ID_LEVANTAMENTO", coordenada.id_levantamento);
        dadosInsercao.put("SEQUENCIALCOORDENADA", coordenada.sequencialcoordenada);
        dadosInsercao.put("LATITUDE", coordenada.latitude);
        dadosInsercao.put("LONGITUDE", coordenada.longitute);
        dadosInsercao.put("ALTITUDE", coordenada.altitude);
        dadosInsercao.put("LATITUDEUTM", coordenada.latitudeUtm);
        dadosInsercao.put("LONGITUDEUTM", coordenada.longitudeUtm);
        dadosInsercao.put("FUSO", coordenada.fuso);
        dadosInsercao.put("DATAGPS", coordenada.datagps);
        // PRECISAO is written as a float and VELOCIDADE as a double. The Select methods read both
        // back with getFloat.
        dadosInsercao.put("PRECISAO", coordenada.precisao);
        dadosInsercao.put("VELOCIDADE", coordenada.velocidade);
        dadosInsercao.put("AZIMUTE", coordenada.azimute);
        dadosInsercao.put("PONTOSCARDEAIS", coordenada.pontoscardeais);
        dadosInsercao.put("TIPO", coordenada.tipo);

        return this.conexao.insertOrThrow("COORDENADAS", null, dadosInsercao);
    }

    /**
     * Overwrites all fourteen data columns of the row whose _id equals coordenada.id, including
     * ID_LEVANTAMENTO, so the object must be fully filled; unset fields are written as they are.
     * An id matching no row changes nothing silently.
     */
    public void alterar(Coordenada coordenada)
    {
        ContentValues dadosInsercao = new ContentValues();
        dadosInsercao.put("ID_LEVANTAMENTO", coordenada.id_levantamento);
        dadosInsercao.put("SEQUENCIALCOORDENADA", coordenada.sequencialcoordenada);
        dadosInsercao.put("LATITUDE", coordenada.latitude);
        dadosInsercao.put("LONGITUDE", coordenada.longitute);
        dadosInsercao.put("ALTITUDE", coordenada.altitude);
        dadosInsercao.put("LATITUDEUTM", coordenada.latitudeUtm);
        dadosInsercao.put("LONGITUDEUTM", coordenada.longitudeUtm);
        dadosInsercao.put("FUSO", coordenada.fuso);
        dadosInsercao.put("DATAGPS", coordenada.datagps);
        dadosInsercao.put("PRECISAO", coordenada.precisao);
        dadosInsercao.put("VELOCIDADE", coordenada.velocidade);
        dadosInsercao.put("AZIMUTE", coordenada.azimute);
        dadosInsercao.put("PONTOSCARDEAIS", coordenada.pontoscardeais);
        dadosInsercao.put("TIPO", coordenada.tipo);

        // The key comes from coordenada.id, while _id itself is not put in the values, so the
        // primary key never changes here.
        String[] argumentos= {String.valueOf(coordenada.id)};

        conexao.update("COORDENADAS", dadosInsercao, "_id = ?", argumentos);

    }

    /**
     * Returns the row with the smallest _id for the given ID_LEVANTAMENTO. It always returns a
     * Coordenada, never null; only the fields are filled from the row.
     */
    public Coordenada SelectPrimeiraLinhaLevantamento(int idlevantamento)
    {
        StringBuilder sql = new StringBuilder();
        Coordenada coordenada = new Coordenada();
        try
        {
            // SQLite fills the bare * columns from the row that produced MIN(_id). For example,
            // rows with _id 4, 9 and 12 under ID_LEVANTAMENTO 7 yield row 4. With no matching row,
            // the aggregate still returns one row whose columns are all NULL, and those NULLs are
            // what the getters read. getColumnIndexOrThrow("_id") finds the _id column from *,
            // since the aggregate column is named MIN(_id).
            sql.append("SELECT MIN(_id), * FROM COORDENADAS WHERE ID_LEVANTAMENTO =" + idlevantamento + ";");

            Cursor cursor = conexao.rawQuery(sql.toString(), null);
            // The aggregate query yields exactly one row, so the do-while body runs once here.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                    int sequencialcoordenada = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIALCOORDENADA"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDE"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDE"));
                    double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("ALTITUDE"));
                    double latitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDEUTM"));
                    double longitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDEUTM"));
                    int fuso = cursor.getInt(cursor.getColumnIndexOrThrow("FUSO"));
                    long datagps = cursor.getLong(cursor.getColumnIndexOrThrow("DATAGPS"));
                    float precisao = cursor.getFloat(cursor.getColumnIndexOrThrow("PRECISAO"));
                    float velocidade = cursor.getFloat(cursor.getColumnIndexOrThrow("VELOCIDADE"));
                    int azimute = cursor.getInt(cursor.getColumnIndexOrThrow("AZIMUTE"));
                    String pontoscardeais = cursor.getString(cursor.getColumnIndexOrThrow("PONTOSCARDEAIS"));
                    int tipo = cursor.getInt(cursor.getColumnIndexOrThrow("TIPO"));

                    coordenada.id = id;
                    coordenada.id_levantamento = id_levantamento;
                    coordenada.sequencialcoordenada = sequencialcoordenada;
                    coordenada.latitude = latitude;
                    coordenada.longitute = longitude;
                    coordenada.altitude = altitude;
                    coordenada.latitudeUtm = latitudeutm;
                    coordenada.longitudeUtm = longitudeutm;
                    coordenada.fuso = fuso;
                    coordenada.datagps = datagps;
                    coordenada.precisao = precisao;
                    coordenada.velocidade= velocidade;
                    coordenada.azimute= azimute;
                    coordenada.pontoscardeais=pontoscardeais;
                    coordenada.tipo = tipo;

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLException ex)
        {

        }
        // The object is created before the query, so a caught SQLException returns it with only
        // the defaults Coordenada gives it.
        return coordenada;
    }

    /**
     * Looks up a single row by _id and copies it into one Coordenada. When no row matches, the
     * loop never runs and the new, unfilled object is returned rather than null.
     */
    public Coordenada SelectLinha(int idCoordenada)
    {
        StringBuilder sql = new StringBuilder();
        Coordenada coordenada = new Coordenada();
        try
        {
            // The id is appended as text. For example, 15 gives "SELECT  * FROM COORDENADAS WHERE
            // _id =15;".
            sql.append("SELECT  * FROM COORDENADAS WHERE _id =" + idCoordenada + ";");

            Cursor cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToFirst())
            {
                // Every pass overwrites the same object, so if several rows matched, the last one
                // read would be the one returned.
                do
                {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                    int sequencialcoordenada = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIALCOORDENADA"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDE"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDE"));
                    double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("ALTITUDE"));
                    double latitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDEUTM"));
                    double longitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDEUTM"));
                    int fuso = cursor.getInt(cursor.getColumnIndexOrThrow("FUSO"));
                    long datagps = cursor.getLong(cursor.getColumnIndexOrThrow("DATAGPS"));
                    float precisao = cursor.getFloat(cursor.getColumnIndexOrThrow("PRECISAO"));
                    float velocidade = cursor.getFloat(cursor.getColumnIndexOrThrow("VELOCIDADE"));
                    int azimute = cursor.getInt(cursor.getColumnIndexOrThrow("AZIMUTE"));
                    String pontoscardeais = cursor.getString(cursor.getColumnIndexOrThrow("PONTOSCARDEAIS"));
                    int tipo = cursor.getInt(cursor.getColumnIndexOrThrow("TIPO"));


                    coordenada.id = id;
                    coordenada.id_levantamento = id_levantamento;
                    coordenada.sequencialcoordenada = sequencialcoordenada;
                    coordenada.latitude = latitude;
                    coordenada.longitute = longitude;
                    coordenada.altitude = altitude;
                    coordenada.latitudeUtm = latitudeutm;
                    coordenada.longitudeUtm = longitudeutm;
                    coordenada.fuso = fuso;
                    coordenada.datagps = datagps;
                    coordenada.precisao = precisao;
                    coordenada.velocidade= velocidade;
                    coordenada.azimute= azimute;
                    coordenada.pontoscardeais=pontoscardeais;
                    coordenada.tipo = tipo;


                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLException ex)
        {

        }
        return coordenada;
    }


    /**
     * Mirror of SelectPrimeiraLinhaLevantamento using MAX(_id). In the 4, 9, 12 example it returns
     * row 12. With no matching row, it reads one all-NULL row, as there.
     */
    public Coordenada SelectUltimaLinhaLevantamento(int idlevantamento)
    {
        StringBuilder sql = new StringBuilder();
        Coordenada coordenada = new Coordenada();
        try
        {
            // The * columns come from the row holding MAX(_id), since SQLite takes bare columns
            // from the row chosen by a lone MIN or MAX aggregate.
            sql.append("SELECT MAX(_id), * FROM COORDENADAS WHERE ID_LEVANTAMENTO =" + idlevantamento + ";");

            Cursor cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                    int sequencialcoordenada = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIALCOORDENADA"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDE"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDE"));
                    double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("ALTITUDE"));
                    double latitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDEUTM"));
                    double longitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDEUTM"));
                    int fuso = cursor.getInt(cursor.getColumnIndexOrThrow("FUSO"));
                    long datagps = cursor.getLong(cursor.getColumnIndexOrThrow("DATAGPS"));
                    float precisao = cursor.getFloat(cursor.getColumnIndexOrThrow("PRECISAO"));
                    float velocidade = cursor.getFloat(cursor.getColumnIndexOrThrow("VELOCIDADE"));
                    int azimute = cursor.getInt(cursor.getColumnIndexOrThrow("AZIMUTE"));
                    String pontoscardeais = cursor.getString(cursor.getColumnIndexOrThrow("PONTOSCARDEAIS"));
                    int tipo = cursor.getInt(cursor.getColumnIndexOrThrow("TIPO"));

                    coordenada.id = id;
                    coordenada.id_levantamento = id_levantamento;
                    coordenada.sequencialcoordenada = sequencialcoordenada;
                    coordenada.latitude = latitude;
                    coordenada.longitute = longitude;
                    coordenada.altitude = altitude;
                    coordenada.latitudeUtm = latitudeutm;
                    coordenada.longitudeUtm = longitudeutm;
                    coordenada.fuso = fuso;
                    coordenada.datagps = datagps;
                    coordenada.precisao = precisao;
                    coordenada.velocidade= velocidade;
                    coordenada.azimute= azimute;
                    coordenada.pontoscardeais=pontoscardeais;
                    coordenada.tipo = tipo;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLException ex)
        {

        }
        return coordenada;
    }

    /**
     * Same row mapping as SelectTodasLinhasLevantamento, but the query narrows and orders the
     * rows.
     */
    public List<Coordenada> SelectTodasLinhasLevantamentoEstrutura(int idlevantamento)
    {
        StringBuilder sql = new StringBuilder();
        List<Coordenada> lista = new ArrayList<Coordenada>();
        try
        {
            // Only rows with TIPO = 1 are returned, in descending SEQUENCIALCOORDENADA order. A
            // SQLException is swallowed and ends with the rows read so far, possibly none.
            sql.append("SELECT * FROM COORDENADAS WHERE TIPO = 1 AND ID_LEVANTAMENTO =" + idlevantamento + " ORDER BY SEQUENCIALCOORDENADA DESC;");

            // The cursor is positioned in SQL order, so the list keeps descending
            // SEQUENCIALCOORDENADA. For example, values 1, 2 and 3 come back as 3, 2, 1.
            Cursor cursor = conexao.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                    int sequencialcoordenada = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIALCOORDENADA"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDE"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDE"));
                    double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("ALTITUDE"));
                    double latitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDEUTM"));
                    double longitudeutm = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDEUTM"));
                    int fuso = cursor.getInt(cursor.getColumnIndexOrThrow("FUSO"));
                    long datagps = cursor.getLong(cursor.getColumnIndexOrThrow("DATAGPS"));
                    float precisao = cursor.getFloat(cursor.getColumnIndexOrThrow("PRECISAO"));
                    float velocidade = cursor.getFloat(cursor.getColumnIndexOrThrow("VELOCIDADE"));
                    int azimute = cursor.getInt(cursor.getColumnIndexOrThrow("AZIMUTE"));
                    String pontoscardeais = cursor.getString(cursor.getColumnIndexOrThrow("PONTOSCARDEAIS"));
                    int tipo = cursor.getInt(cursor.getColumnIndexOrThrow("TIPO"));

                    Coordenada coordenada = new Coordenada();
                    coordenada.id = id;
                    coordenada.id_levantamento = id_levantamento;
                    coordenada.sequencialcoordenada = sequencialcoordenada;
                    coordenada.latitude = latitude;
                    coordenada.longitute = longitude;
                    coordenada.altitude = altitude;
                    coordenada.latitudeUtm = latitudeutm;
                    coordenada.longitudeUtm = longitudeutm;
                    coordenada.fuso = fuso;
                    coordenada.datagps = datagps;
                    coordenada.precisao = precisao;
                    coordenada.velocidade= velocidade;
                    coordenada.azimute= azimute;
                    coordenada.pontoscardeais=pontoscardeais;
                    coordenada.tipo = tipo;

                    // Appends in cursor order, so the list keeps the ORDER BY of the query.
                    lista.add(coordenada);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLException ex)
        {

        }
        // Never null; it is empty when no row has TIPO 1 for this ID_LEVANTAMENTO.
        return lista;
    }

}
