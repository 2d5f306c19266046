/*
 * Combines a point's fields with a report's fields. Its own id_levantamento hides the inherited
 * field of that name.
 */
package com.garriren.br.datacam.entidades;

public class CoordenadaRelatorioCampo extends Coordenada {

    public int _id;
    public int id_levantamento;
    public int id_coordenadas;
    public int sequencial;

    public String observacao;
    public String Relatorio_Foto;
    public String campo1;
    public String campo2;

}
