/*
 * Loads, for one levantamento id, each coordinate of COORDENADAS joined with its rows in
 * RELATORIOCAMPO, turning every joined row into a CoordenadaRelatorioCampo. The join matches
 * COO._id to RCA.ID_COORDENADAS, so a coordinate with no report row is left out and one with
 * several report rows appears once per report row. The list comes back empty when nothing matches
 * or an SQLException is caught.
 */
package com.garriren.br.datacam.repositorio;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garriren.br.datacam.entidades.CoordenadaRelatorioCampo;

import java.util.ArrayList;
import java.util.List;

public class CoordenadaRelatorioCampoRepositorio {

    private SQLiteDatabase conexao;

    public CoordenadaRelatorioCampoRepositorio(SQLiteDatabase conexao){
        this.conexao = conexao;
    }

    /**
     * The id is written into the SQL as decimal text, so 7 yields "WHERE COO.ID_LEVANTAMENTO = 7";
     * with no ORDER BY, list order is whatever SQLite returns.
     */
    public List<CoordenadaRelatorioCampo> SelectTodasLinhas(int idLevantamento){

        StringBuilder sql = new StringBuilder();
        List<CoordenadaRelatorioCampo> list = new ArrayList<CoordenadaRelatorioCampo>();

        try{
            sql.append("SELECT COO.*, RCA.* ");
            sql.append("FROM COORDENADAS COO, RELATORIOCAMPO RCA ");
            sql.append("WHERE COO.ID_LEVANTAMENTO = " + String.valueOf(idLevantamento) +
                    " AND COO._id = RCA.ID_COORDENADAS; ");

            Cursor cursor = conexao.rawQuery(sql.toString(),null);

            // moveToFirst is false for an empty result, which skips the loop and leaves the list
            // empty.
            if(cursor!=null && cursor.moveToFirst()){
                boolean dados = true;
                while (dados){
                    int id_levantamento = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LEVANTAMENTO"));
                    int id_coordenadas = cursor.getInt(cursor.getColumnIndexOrThrow("ID_COORDENADAS"));
                    int sequencialcoordenada = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIALCOORDENADA"));
                    int sequencial = cursor.getInt(cursor.getColumnIndexOrThrow("SEQUENCIAL"));
                    String observacao = cursor.getString(cursor.getColumnIndexOrThrow("OBSERVACAO"));
                    String relatorioFoto = cursor.getString(cursor.getColumnIndexOrThrow("RELATORIOFOTO"));
                    String campo1 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO1"));
                    String campo2 = cursor.getString(cursor.getColumnIndexOrThrow("CAMPO2"));
                    double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDE"));
                    double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDE"));
                    double altitude = cursor.getDouble(cursor.getColumnIndexOrThrow("ALTITUDE"));
                    double latitudeUtm = cursor.getDouble(cursor.getColumnIndexOrThrow("LATITUDEUTM"));
                    double longitudeUtm = cursor.getDouble(cursor.getColumnIndexOrThrow("LONGITUDEUTM"));
                    int fuso = cursor.getInt(cursor.getColumnIndexOrThrow("FUSO"));
                    // DATAGPS is read as a long integer.
                    long datagps = cursor.getLong(cursor.getColumnIndexOrThrow("DATAGPS"));
                    float precisao = cursor.getFloat(cursor.getColumnIndexOrThrow("PRECISAO"));
                    int azimute = cursor.getInt(cursor.getColumnIndexOrThrow("AZIMUTE"));
                    String pontoscardeais = cursor.getString(cursor.getColumnIndexOrThrow("PONTOSCARDEAIS"));
                    // VELOCIDADE is read with getFloat and widened to double, so it carries only
                    // float precision.
                    double velocidade = cursor.getFloat(cursor.getColumnIndexOrThrow("VELOCIDADE"));
                    int tipo = cursor.getInt(cursor.getColumnIndexOrThrow("TIPO"));

                    CoordenadaRelatorioCampo obj = new CoordenadaRelatorioCampo();
                    obj.id_levantamento = id_levantamento;
                    obj.id_coordenadas = id_coordenadas;
                    obj.sequencialcoordenada = sequencialcoordenada;
                    obj.sequencial = sequencial;
                    obj.observacao = observacao;
                    obj.Relatorio_Foto = relatorioFoto;
                    obj.campo1 = campo1;
                    obj.campo2 = campo2;
                    obj.latitude = latitude;
                    obj.longitute = longitude;
                    obj.altitude = altitude;
                    obj.latitudeUtm = latitudeUtm;
                    obj.longitudeUtm = longitudeUtm;
                    obj.fuso = fuso;
                    obj.datagps = datagps;
                    obj.precisao = precisao;
                    obj.velocidade = velocidade;
                    obj.azimute = azimute;
                    obj.pontoscardeais = pontoscardeais;
                    obj.tipo = tipo;

                    // The cursor advances before the add, but obj is already built, so the current
                    // row is still added; after the last row moveToNext returns false and the loop
                    // ends, e.g. three rows give three iterations and three list entries.
                    dados = cursor.moveToNext();
                    list.add(obj);
                }
            }
            // The cursor is closed after all rows have been copied into objects.
            cursor.close();
        }catch(SQLException ex){
        }
        return list;
    }
}
