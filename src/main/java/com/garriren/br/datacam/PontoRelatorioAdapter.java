/*
 * Lists survey points in a RecyclerView, each row showing a zero-padded sequence number with its
 * observation and the latitude and longitude in degree-minute-second text. A tap loads the point's
 * RelatorioCampo, Coordenada and Levantamento records into adapter fields, and a long press opens
 * a confirmation dialog that deletes the point from two repositories and removes the row. The
 * repositories share one database connection opened lazily in onCreateViewHolder, so the click
 * handlers rely on a view holder having been created first. The list given to the constructor is
 * used as is and shrinks through removeAt.
 */
package com.garriren.br.datacam;

import android.app.AlertDialog;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriren.br.datacam.database.DataBase;
import com.garriren.br.datacam.entidades.Coordenada;
import com.garriren.br.datacam.entidades.CoordenadaRelatorioCampo;
import com.garriren.br.datacam.entidades.Levantamento;
import com.garriren.br.datacam.entidades.RelatorioCampo;
import com.garriren.br.datacam.regranegocio.LatLogUtmLatLog;
import com.garriren.br.datacam.repositorio.CoordenadasRepositorio;
import com.garriren.br.datacam.repositorio.LevantamentoRepositorio;
import com.garriren.br.datacam.repositorio.RelatorioCampoRepositorio;

import java.util.List;

public class PontoRelatorioAdapter extends RecyclerView.Adapter<PontoRelatorioAdapter.ViewHolderLevantamento > {

    Context context;
    CoordenadasRepositorio coordenadasRepositorio;
    RelatorioCampoRepositorio relatorioCampoRepositorio;
    LevantamentoRepositorio levantamentoRepositorio;
    Coordenada objCoordenadas;
    Levantamento objLevantamento;
    RelatorioCampo objRelatorioCampo;
    /**
     * Holds the open confirmation dialog so its buttons can dismiss it; it is replaced on each
     * long press.
     */
    AlertDialog alerta = null;

    private DataBase dataBase;
    private SQLiteDatabase conexao;
    private List<CoordenadaRelatorioCampo> dados;

    public PontoRelatorioAdapter(List<CoordenadaRelatorioCampo> dados, Context context) {
        this.dados = dados;
        this.context = context;

    }

    @Override
    public ViewHolderLevantamento onCreateViewHolder(ViewGroup parent, int viewType) {


        // The connection is opened with the first view holder, and new repositories on it are
        // created with each view holder. All holders share the set the fields hold last.
        if (conexao == null) CriarConexao(context);
        coordenadasRepositorio = new CoordenadasRepositorio(conexao);
        relatorioCampoRepositorio = new RelatorioCampoRepositorio(conexao);
        levantamentoRepositorio = new LevantamentoRepositorio(conexao);

        // Starts empty and is replaced by the record a tap loads.
        objLevantamento = new Levantamento();

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_ponto, parent, false);
        ViewHolderLevantamento vh = new ViewHolderLevantamento(v, parent.getContext());
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolderLevantamento holder, int position) {

        // Empty or null data leaves the row's views as they were.
        if (dados != null && dados.size() > 0) {
            CoordenadaRelatorioCampo objRelatorio = dados.get(position);
            //------------------------
            String strLatitude = LatLogUtmLatLog.Grau2GrauMinutoSegundo(objRelatorio.latitude,false);
            String strLongitude=LatLogUtmLatLog.Grau2GrauMinutoSegundo(objRelatorio.longitute,true);
            //------------------------
            String strCoodenadas = "Lat="+strLatitude +"  Lon=" +  strLongitude  ;
            //-------------------
            String strPonto = String.format("%04d", objRelatorio.sequencial) + "-" + objRelatorio.observacao;

            holder.textViewPonto.setText(strPonto);
            holder.textViewDescricao.setText(strCoodenadas );

        }
    }


    @Override
    public int getItemCount() {
        // Equals the list size, so each removeAt lowers the count by one.
        return dados.size();
    }

    public class ViewHolderLevantamento extends RecyclerView.ViewHolder {

        public ImageView imageViewPonto;
        public TextView textViewPonto;
        public TextView textViewDescricao;

        public ViewHolderLevantamento(View itemView, Context ctx) {
            super(itemView);

            imageViewPonto = itemView.findViewById(R.id.imageViewPonto);
            textViewPonto = itemView.findViewById(R.id.textViewPonto);
            textViewDescricao = itemView.findViewById(R.id.textViewDescricao);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dados.size() > 0) {
                        // getLayoutPosition selects the item currently shown in this row, which
                        // stays correct after earlier rows are removed.
                        CoordenadaRelatorioCampo objRelatorio = dados.get(getLayoutPosition());

                        /**
                         * Campos do Banco de Dados.
                         */
                        objRelatorioCampo = relatorioCampoRepositorio.SelectLinha(objRelatorio.id_coordenadas);
                        // The field report and the coordinate are both looked up by
                        // id_coordenadas, the survey by id_levantamento; the results are only kept
                        // in the adapter's fields.
                        objCoordenadas = coordenadasRepositorio.SelectLinha(objRelatorio.id_coordenadas);
                        objLevantamento = levantamentoRepositorio.SelectLinhaLevantamento(objRelatorio.id_levantamento);
                        //===============================================================
                    }

                }

            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dados.size() > 0) {
                        CoordenadaRelatorioCampo objRelatorioCampos = dados.get(getLayoutPosition());
                        // Position is captured now and used later by removeAt when the user
                        // confirms.
                        LayoutExcluirPonto(objRelatorioCampos.id_coordenadas ,getLayoutPosition());


                    }

                    // Returning true consumes the long press so the tap handler does not also run.
                    return true;
                }
            });

        }
    }

    /**
     * Exibe o dialogo de confirmacao para remover o ponto.
     */
    private void LayoutExcluirPonto(int id_coordenadas ,int Position) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the dialog supplies the container through setView.
        final View viewLayout = li.inflate(R.layout.dialog_escluirestrutura, null);

        //-----------------------------------------------------------------------------------------------
        viewLayout.findViewById(R.id.buttonDialogoRemoverEscruturaSIM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                  // The same id removes the point from the field report table and then from the
                  // coordinates table.
                  relatorioCampoRepositorio.excluirPonto(id_coordenadas);
                  coordenadasRepositorio.excluirPonto(id_coordenadas);
                  // Removes the row only after both deletions, keeping the list in step with the
                  // database.
                  removeAt( Position);


                alerta.dismiss();
            }
        });
        //-----------------------------------------------------------------------------------------------
        viewLayout.findViewById(R.id.buttonDialogoRemoverEscruturaNAO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alerta.dismiss();
            }
        });

        //---------------------------------------------------------------------------------------------------
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Remover Estrutura");
        builder.setView(viewLayout);
        // create and show follow setView so the inflated buttons are part of the dialog the
        // handlers dismiss.
        alerta = builder.create();   //Cria o AlertDialog
        alerta.show();               //Exibe
        //---------------------------------------------------------------------------------------------------
    }

    public void removeAt(int position) {
        dados.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their positions refresh; removing position 2
        // from 10 rows leaves 9 and rebinds from 2 onward.
        notifyItemRangeChanged(position, dados.size());


    }


    /**
     * Criar conexao com o banco de dados.
     */
    private void CriarConexao(Context context) {


        try {
            // Sets the connection that onCreateViewHolder checks, so it is opened at most once.
            dataBase = new DataBase(context);
            conexao = dataBase.getWritableDatabase();

        } catch (SQLException ex) {

        }

    }

}
