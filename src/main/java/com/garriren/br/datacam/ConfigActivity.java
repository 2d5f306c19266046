/*
 * Runs a settings screen where the user picks a coordinate format and a speed unit from two radio
 * groups and a font size from a spinner, all kept in one Configuracao record read and saved
 * through ConfiguracaoRepositorio. onCreate binds the views, fills the spinner, opens a writable
 * database, loads the record, restores the saved choices and only then attaches the listeners.
 * Each listener calls atualizarBanco, which reads all three controls into the shared configuracao
 * object and saves it, then vibrates and shows a toast. The database helper opened in onCreate is
 * closed in onDestroy.
 */
package com.garriren.br.datacam;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garriren.br.datacam.database.DataBase;
import com.garriren.br.datacam.entidades.Configuracao;
import com.garriren.br.datacam.repositorio.ConfiguracaoRepositorio;

public class ConfigActivity extends AppCompatActivity {

    /**
     * Writable database opened by CriarConexao; the repository built in onCreate uses it for every
     * read and save.
     */
    private SQLiteDatabase conexao;
    private DataBase dataBase;
    RadioGroup radioGroupLocalizacao;
    RadioGroup radioGroupVelocidade;
    RadioButton radioButtonUTM;
    RadioButton radioButtonGrau;
    RadioButton radioButtonGrauMinutoSegundo;

    RadioButton radioButtonKmH;
    RadioButton radioMs;
    RadioButton radioMPH;
    Spinner spinnerTamanhoFonte;
    /**
     * Single settings record loaded in onCreate; atualizarBanco overwrites its fields in place and
     * saves the same object on every change.
     */
    Configuracao configuracao;
    ConfiguracaoRepositorio configuracaoRepositorio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_config);
        radioGroupLocalizacao = findViewById(R.id.radioGroupLocalizacao);
        radioButtonUTM = findViewById(R.id.radioButtonUTM);
        radioButtonGrau = findViewById(R.id.radioButtonGrau);
        radioButtonGrauMinutoSegundo = findViewById(R.id.radioButtonGrauMinutoSegundo);

        radioGroupVelocidade = findViewById(R.id.radioGroupVelocidade);
        radioButtonKmH = findViewById(R.id.radioButtonKmH);
        radioMs = findViewById(R.id.radioMs);
        radioMPH = findViewById(R.id.radioMPH);
        spinnerTamanhoFonte = findViewById(R.id.spinnerTamanhoFonte);
        // The adapter must be set before setSelection further down, or the saved position would
        // point at no item.
        CarregaSpinnerTamanhoFonte();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        CriarConexao();
        configuracaoRepositorio = new ConfiguracaoRepositorio(conexao);
        configuracao = configuracaoRepositorio.SelectConfiguracao();
        // Saved selections are restored before the listeners are attached. This way, restoring the
        // radio buttons does not save again or show a toast. The spinner lays out its selection at
        // once, so its first layout reports no change either.
        alterarradioGroupLocalizacao(configuracao.unidadecoodenada);
        // Stored values are child positions in each group, so 0, 1 and 2 map to the first, second
        // and third button.
        alterarradioGroupVelocidade(configuracao.unidadedistancia);
        spinnerTamanhoFonte.setSelection(configuracao.idtamanhofonte, false);
        //========================================================================================
        radioGroupLocalizacao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Saves all settings, not only this group, because atualizarBanco reads every
                // control each time.
                atualizarBanco();
                RadioButton radioButton = findViewById(radioGroupLocalizacao.getCheckedRadioButtonId());
                // Toast text is the child position, a dash and the label; with the second button
                // checked it starts with "1-".
                String txt = radioGroupLocalizacao.indexOfChild(radioButton) + "-" + radioButton.getText().toString();
                vibrar();
                Toast.makeText(ConfigActivity.this, txt, Toast.LENGTH_SHORT).show();


            }
        });
        radioGroupVelocidade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                atualizarBanco();
                RadioButton radioButton = findViewById(radioGroupVelocidade.getCheckedRadioButtonId());
                String txt = radioGroupVelocidade.indexOfChild(radioButton) + "-" + radioButton.getText().toString();
                vibrar();
                Toast.makeText(ConfigActivity.this, txt, Toast.LENGTH_SHORT).show();

            }
        });
        spinnerTamanhoFonte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                atualizarBanco();
                // Item text such as "18" yields the toast "Tamanho Fonte: 18".
                String txt = "Tamanho Fonte: " + spinnerTamanhoFonte.getSelectedItem().toString();
                Toast.makeText(ConfigActivity.this, txt, Toast.LENGTH_SHORT).show();
                vibrar();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    void atualizarBanco() {
        //   Capturando a Velocidade selecionada.
        RadioButton radioButtonVelocidade = findViewById(radioGroupVelocidade.getCheckedRadioButtonId());
        // indexOfChild gives the button's position among the group's children, so reordering the
        // layout's children changes what is stored and what is restored.
        int indexVelocidade = radioGroupVelocidade.indexOfChild(radioButtonVelocidade);
        //   Capturando a Coordenada selecionada.
        RadioButton radioButtonCoordenada = findViewById(radioGroupLocalizacao.getCheckedRadioButtonId());
        int indexCoordenada = radioGroupLocalizacao.indexOfChild(radioButtonCoordenada);
        //--------------------------------------------------------------------------------------------------------------------


        configuracao.unidadedistancia = indexVelocidade;
        configuracao.unidadecoodenada = indexCoordenada;
        // The photo coordinate unit always follows the on-screen coordinate unit.
        configuracao.unidadecoodenadafoto = indexCoordenada;
        configuracao.unidadedirecao = 1; //Posiçao Fixa

        // Each entry in the spinner's string array must be integer text: "18" parses to 18, while
        // non-numeric text would throw NumberFormatException here.
        configuracao.tamanhofonte = Integer.parseInt(spinnerTamanhoFonte.getSelectedItem().toString());
        // The position is kept separately from the size so onCreate can restore the spinner with
        // setSelection.
        configuracao.idtamanhofonte = spinnerTamanhoFonte.getSelectedItemPosition();

        configuracaoRepositorio.alterar(configuracao);
    }

    /**
     * Criar conexao com o banco de dados.
     */
    private void CriarConexao() {

        try {
            dataBase = new DataBase(getApplicationContext());
            conexao = dataBase.getWritableDatabase();

        } catch (SQLException ex) {

        }
    }

    void vibrar() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Gives a 250 ms pulse; API 26 and later take a VibrationEffect, older versions use
            // the duration overload.
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives with this id and is handled like the back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                // Returning false leaves other menu items to the default handling.
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper also releases the connection the repository uses.
        dataBase.close();
    }

    /*
     @Sobre: Fechar Activit de Configuraçoes.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();

    }

    /**
     * An index other than 0, 1 or 2 checks no button.
     */
    void alterarradioGroupLocalizacao(int indexRadiobutton) {

        switch (indexRadiobutton) {

            case 0:
                radioButtonUTM.setChecked(true);
                break;
            case 1:
                radioButtonGrau.setChecked(true);
                break;
            case 2:
                radioButtonGrauMinutoSegundo.setChecked(true);
                break;

        }
    }

    void alterarradioGroupVelocidade(int indexRadiobutton) {

        switch (indexRadiobutton) {
            case 0:
                radioButtonKmH.setChecked(true);
                break;
            case 1:
                radioMs.setChecked(true);
                break;
            case 2:
                radioMPH.setChecked(true);
                break;


        }
    }

    /*
     @Sobre: Carregar os Itens do Spinner.
     */
    void CarregaSpinnerTamanhoFonte() {

        // Items come from the spinner_tamanho_fonte array resource, in the order their positions
        // are stored.
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(this, R.array.spinner_tamanho_fonte, android.R.layout.simple_spinner_item);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTamanhoFonte.setAdapter(adapterSpinner);


    }

}
