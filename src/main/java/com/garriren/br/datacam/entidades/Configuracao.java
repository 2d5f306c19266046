/*
 * Holds one row of the CONFIGURACAO table as public integer fields, one per column except _id.
 */
package com.garriren.br.datacam.entidades;

public class Configuracao {

    public int unidadecoodenada;
    public int unidadecoodenadafoto;
    public int unidadedistancia;
    public int tamanhofonte;
    public int idtamanhofonte;
    public int levantamentopadrao;
    public int unidadedirecao;
}
