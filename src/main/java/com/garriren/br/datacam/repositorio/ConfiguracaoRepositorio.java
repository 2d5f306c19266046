/*
 * Reads, updates and inserts the application settings stored in the CONFIGURACAO table, using an
 * SQLiteDatabase supplied by the caller, which this class never opens or closes. The read, the
 * full update and the single-column update all address the row whose _id is 1. The inserting
 * method writes all seven integer settings as a new row.
 */
package com.garriren.br.datacam.repositorio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garriren.br.datacam.entidades.Configuracao;

public class ConfiguracaoRepositorio {
    private SQLiteDatabase conexao;

    public ConfiguracaoRepositorio(SQLiteDatabase conexao){
        this.conexao = conexao;
    }

    /**
     * Builds a Configuracao from row _id 1; when no row matches or an SQLException is caught, the
     * object is returned with only the values its constructor gives it.
     */
    public Configuracao SelectConfiguracao(){
        Configuracao objCon = new Configuracao();

        Cursor cursor = null;
        try{
            cursor = conexao.rawQuery("SELECT * FROM CONFIGURACAO WHERE _id ='1';",null);

            // Only one row is expected, but if several matched, each pass overwrites the fields
            // and the last row wins.
            if(cursor!=null && cursor.moveToFirst()){
                do {
                    // getColumnIndexOrThrow raises IllegalArgumentException for a missing column,
                    // which is not an SQLException, so it leaves this method uncaught.
                    int unidadecoodenada = cursor.getInt(cursor.getColumnIndexOrThrow("UNIDADECOODENADA"));
                    int unidadecoodenadafoto = cursor.getInt(cursor.getColumnIndexOrThrow("UNIDADECOODENADAFOTO"));
                    int unidadedistancia = cursor.getInt(cursor.getColumnIndexOrThrow("UNIDADEDISTANCIA"));
                    int unidadedirecao = cursor.getInt(cursor.getColumnIndexOrThrow("UNIDADEDIRECAO"));
                    int tamanhofonte = cursor.getInt(cursor.getColumnIndexOrThrow("TAMANHOFONTE"));
                    int levantamentopadrao = cursor.getInt(cursor.getColumnIndexOrThrow("LEVANTAMENTOPADRAO"));
                    int idtamanhofonte = cursor.getInt(cursor.getColumnIndexOrThrow("IDTAMANHOFONTE"));

                    objCon.unidadecoodenada     = unidadecoodenada;
                    objCon.unidadecoodenadafoto = unidadecoodenadafoto;
                    objCon.unidadedistancia     = unidadedistancia;
                    objCon.unidadedirecao       = unidadedirecao;
                    objCon.tamanhofonte         = tamanhofonte;
                    objCon.levantamentopadrao   = levantamentopadrao;
                    objCon.idtamanhofonte       = idtamanhofonte;

                } while (cursor.moveToNext());
            }
        }catch(SQLException ex){
        }finally{
            // Closing in finally releases the cursor whether the loop ends normally or by
            // exception.
            if(cursor!=null) cursor.close();
        }
        return objCon;
    }

    /**
     * Overwrites all seven settings columns of row _id 1; if that row does not exist, update
     * changes zero rows and nothing is created, so a row must be inserted first.
     */
    public void alterar(Configuracao objCon){
        ContentValues valores;

        valores = new ContentValues();
        valores.put("UNIDADECOODENADA",     objCon.unidadecoodenada);
        valores.put("UNIDADECOODENADAFOTO", objCon.unidadecoodenadafoto);
        valores.put("UNIDADEDISTANCIA",     objCon.unidadedistancia);
        valores.put("UNIDADEDIRECAO",       objCon.unidadedirecao);
        valores.put("TAMANHOFONTE",         objCon.tamanhofonte);
        valores.put("LEVANTAMENTOPADRAO",   objCon.levantamentopadrao);
        valores.put("IDTAMANHOFONTE",       objCon.idtamanhofonte);

        String where = "1";

        // The id travels as the bound argument for the "?" placeholder.
        String[] whereArgs = new String[] {where};
        conexao.update("CONFIGURACAO",valores,"_id = ?",whereArgs);
    }

    /**
     * Returns the new row id from insertOrThrow, which throws SQLException instead of returning -1
     * when the insert fails; no _id value is put here.
     */
    public long inserir(Configuracao objCon) {
        ContentValues valores = new ContentValues();
        valores.put("UNIDADECOODENADA",     objCon.unidadecoodenada);
        valores.put("UNIDADECOODENADAFOTO", objCon.unidadecoodenadafoto);
        valores.put("UNIDADEDISTANCIA",     objCon.unidadedistancia);
        valores.put("UNIDADEDIRECAO",       objCon.unidadedirecao);
        valores.put("TAMANHOFONTE",         objCon.tamanhofonte);
        valores.put("LEVANTAMENTOPADRAO",   objCon.levantamentopadrao);
        valores.put("IDTAMANHOFONTE",       objCon.idtamanhofonte);

        return conexao.insertOrThrow("CONFIGURACAO" , null, valores);
    }

    /**
     * Changes only LEVANTAMENTOPADRAO on row _id 1 and leaves the other six settings as they are.
     */
    public void alterarLevantamentoPadrao(int iLevantamentoPadrao){
        ContentValues valores;

        valores = new ContentValues();
        valores.put("LEVANTAMENTOPADRAO",   iLevantamentoPadrao);

        String where = "1";
        String[] whereArgs = new String[] {where};

        conexao.update("CONFIGURACAO", valores, "_id = ?", whereArgs);
    }
}
