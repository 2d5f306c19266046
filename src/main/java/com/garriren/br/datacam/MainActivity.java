/*
 * Runs the main field-survey screen: it streams fused GPS fixes and compass readings into
 * on-screen fields. On Save it reads the last known fix, stores it as a coordinate plus a
 * field-report row in SQLite, and, when a photo is pending, writes a watermarked copy under the
 * Downloads folder. The current survey is the default recorded in the configuration;
 * verificaParamentros and BuscaparametrosIniciais reload it with its first and last points and
 * sequence counters on create, on resume and after any survey dialog changes it. Fields such as
 * configuracao, ID_LEVANTAMENTO, Sequencial, mAzimuth and the Coordenada objects are shared by the
 * live update path and the save path. Lifecycle methods start location updates when fine-location
 * permission is held, the actual request is issued only after the settings check succeeds, and
 * onPause removes it together with the sensor listeners.
 */
package com.garriren.br.datacam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriren.br.datacam.database.DataBase;
import com.garriren.br.datacam.entidades.Configuracao;
import com.garriren.br.datacam.entidades.Coordenada;
import com.garriren.br.datacam.entidades.CoordenadaRelatorioCampo;
import com.garriren.br.datacam.entidades.Levantamento;
import com.garriren.br.datacam.entidades.RelatorioCampo;
import com.garriren.br.datacam.regranegocio.ExportPDF;
import com.garriren.br.datacam.regranegocio.ExportXLS;
import com.garriren.br.datacam.regranegocio.LatLogUtmLatLog;
import com.garriren.br.datacam.regranegocio.geocoordinateconverter.GeoCoordinateConverter;
import com.garriren.br.datacam.regranegocio.geocoordinateconverter.ObjUTM;
import com.garriren.br.datacam.repositorio.ConfiguracaoRepositorio;
import com.garriren.br.datacam.repositorio.CoordenadaRelatorioCampoRepositorio;
import com.garriren.br.datacam.repositorio.CoordenadasRepositorio;
import com.garriren.br.datacam.repositorio.LevantamentoRepositorio;
import com.garriren.br.datacam.repositorio.RelatorioCampoRepositorio;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements SensorEventListener itself, so this same instance is registered for the
 * rotation-vector sensor, or for the accelerometer and magnetometer pair, in carregaSensores and
 * unregistered in stopSensores.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener {
    //Componentes Global
    //region Componentes Global
    TextView textViewLatidude,
            textViewLongitude,
            textViewAltitude,
            textViewVelocidade,
            textViewPrecisao,
            textViewDataGPS,textReferencia,
            textView_nomeprojeto;

    //Variaveis da bussola ( compasso)
    private ImageView imageViewCompass;
    /**
     * Fetched in onCreate; listeners are registered through it only in onResume.
     */
    private SensorManager mSensorManager;
    /**
     * Only one path is used: mRotationV when the device has a rotation-vector sensor, otherwise
     * mAccelerometer and mMagnetometer together.
     */
    private Sensor mRotationV, mAccelerometer, mMagnetometer;
    /**
     * Scratch 3x3 rotation matrix (nine values, row-major) filled by either sensor path;
     * orientation receives azimuth, pitch and roll in radians, of which only index 0 is read.
     */
    float[] rMat = new float[9];
    float[] orientation = new float[3];
    /**
     * Heading in whole degrees, kept in 0 to 359 by onSensorChanged and copied into the live and
     * saved points.
     */
    int mAzimuth; // degree
    /**
     * Compass label for mAzimuth, recomputed on each sensor event; this initial value shows until
     * the first event arrives.
     */
    String PontosCardeais = "NW";
    /**
     * haveSensor holds the registration result of the rotation vector or, on the fallback path, of
     * the accelerometer; haveSensor2 holds the magnetometer result. stopSensores relies on this
     * pairing to decide what to unregister.
     */
    boolean haveSensor = false, haveSensor2 = false;
    /**
     * Latest raw readings kept between events, because the fallback heading needs one
     * accelerometer sample and one magnetometer sample at the same time.
     */
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    /**
     * Become true after the first sample of each sensor; the fallback heading is computed only
     * once both are set.
     */
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;

    ImageView imageViewFoto;
    ProgressBar progressBarLigarGPS;
    ImageButton imageButtonTakeFoto;
    EditText editTextDescricao;
    Button buttonSalvar, buttonCancelar;
    /**
     * Result of the getLastLocation call made on Save by BuscarCoordenadas, separate from
     * mCurrentLocation, which follows the continuous update stream.
     */
    protected Location mLastLocation;
    //endregion
    //region Componentes Create
    //Constantes Controle
    private static final int                                PERMISSION_CODE = 1000;
    private static final int                                IMAGE_CAPTURE_CODE = 1001;
    /**
     * Name of the current survey, read from the survey table by verificaParamentros; null when the
     * configured default survey has no row, which opens the new-survey dialog. It is part of
     * folder names and photo file names.
     */
    String                                                  NOME_LEVANTAMENTO="";
    String                                                  OS="";
    /**
     * Id of the current survey, taken from the configuration default; inserts, queries, folders
     * and exports all use it.
     */
    int                                                     ID_LEVANTAMENTO=0;
    /**
     * Sequence number of the last stored coordinate; the next saved point gets this plus one.
     */
    int                                                     SequencialCoordenada=0;
    /**
     * Full-size photo read back from image_uri after the camera returns; null means no photo is
     * pending, so Save stores data only.
     */
    Bitmap                                                  imageBitmap;
    /**
     * Content Uri created in MediaStore by openCamera for the camera app to write into.
     */
    Uri                                                     image_uri;
    /**
     * Path of the last watermarked photo returned by saveImageInExternalCacheDir.
     */
    String                                                  UriFoto;
    boolean                                                 TiraFoto=false;
    /**
     * Sequencial is the number of the last field report in the current survey; it decides whether
     * live distances are computed and forms the next photo name. Sdk_Int caches the running API
     * level for the export dialog.
     */
    int                                                     TipoPonto =0, Sequencial,Sdk_Int;
    /**
     * isUpdate switches SalvaRelatorioBanco from insert to alter and is reset to false by
     * verificaParamentros. SuportaBussola is cleared by carregaSensores when no compass sensors
     * exist.
     */
    boolean                                                 isUpdate=false,SuportaBussola=true;
    /**
     * Live distances from the current fix to the first and to the last stored point of the survey,
     * refreshed by updateLocationUI; zero while the survey has no reports.
     */
    double                                                  DistanciaPontoAtualPrimeitoPonto=0,DistanciaPontoAtualUltimoPonto=0;
    /**
     * Watermark text size in pixels, copied from the configuration each time MostrarCoordenadas
     * runs.
     */
    int                                                     TamFonte=1;
    Context                                                 context=this;
    /**
     * Holds whichever survey dialog is showing; each dialog method replaces it, and the click
     * handlers dismiss the dialog through this field.
     */
    private AlertDialog                                     alerta;
    //Variaveis
    GeoCoordinateConverter geoCoordinateConverter;
    /**
     * Result of the last lat/lon to UTM conversion; MostrarCoordenadas and BuscarCoordenadas both
     * overwrite it.
     */
    ObjUTM objUTM;
    /**
     * Display and watermark settings; the coordinate unit codes are 0 UTM, 1 decimal degrees and 2
     * degrees-minutes-seconds, and the speed unit codes are 0 km/h, 1 m/s and 2 mph.
     */
    Configuracao                                            configuracao;
    /**
     * Reused for every saved report row; each save overwrites its fields before the insert or
     * alter.
     */
    RelatorioCampo                                          relatorioCampo;
    //Repositorio
    Levantamento                                            levantamento;
    /**
     * Every repository wraps the shared conexao and is created once in onCreate, right after
     * CriarConexao.
     */
    LevantamentoRepositorio                                 levantamentoRepositorio;
    RelatorioCampoRepositorio                               relatorioCampoRepositorio;
    CoordenadaRelatorioCampoRepositorio                     coordenadaRelatorioCampoRepositorio;
    ConfiguracaoRepositorio                                 configuracaoRepositorio;
    CoordenadasRepositorio                                  coordenadasRepositorio;
    Button btn_n_levatamento;
    EditText editTextNomeLevantamento,editTextNomeLevantador,editTextTelefoneLevantador,
    editTextEmailLevantador,editTextEmpresa,editTextOS;
    /**
     * PrimeiroPonto and UltimoPonto are the first and last stored coordinates of the survey, the
     * references for the live distances. PontoTempoReal mirrors each incoming fix;
     * PontoAtualParaSalvar is filled on Save and then inserted.
     */
    Coordenada                                              PrimeiroPonto,UltimoPonto,PontoTempoReal,PontoAtualParaSalvar;
    /**
     * Keeps verificaParamentros from reopening the new-survey dialog on every resume while no
     * survey exists; deleting a survey clears it.
     */
    boolean                                                 ChamouNovoLevantamento=false;
    /**
     * The pattern puts a quoted space between two plain spaces, so date and time end up separated
     * by three spaces; used for the watermark header and the survey creation date.
     */
    SimpleDateFormat FormatData = new SimpleDateFormat("dd/MM/yyyy ' ' HH:mm:ss");
    SimpleDateFormat FormatSQLDate = new SimpleDateFormat("YYYY-MM-dd HH:mm:ss");


    /**
     * Constant used in the location settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The permissions request code
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Provides the entry point to Google Play services.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;

    // Labels.
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";

    /**
     * Tracks the status of the location updates request. Value changes when the user presses the
     * Start Updates and Stop Updates buttons.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;
    /**
     * Request code for the external-storage write permission, answered in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE_WRITE   = 35;

    private SettingsClient mSettingsClient;

    /**
     * Single writable connection opened in CriarConexao and passed to every repository and to both
     * exporters.
     */
    private SQLiteDatabase conexao;
    private DataBase dataBase;

    //endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Tollbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Views must be bound before updateValuesFromBundle below, since it calls updateUI, which
        // writes into them.
        textViewLatidude=findViewById(R.id.textViewLatitude);
        textViewLongitude=findViewById(R.id.textViewLongitude);
        textViewAltitude=findViewById(R.id.textViewAltitude);
        textViewVelocidade=findViewById(R.id.textViewVelocidade);
        textViewPrecisao=findViewById(R.id.textViewPrecisao);
        textViewDataGPS=findViewById(R.id.textViewDataGPS);
        editTextDescricao=findViewById(R.id.editTextDescricao);
        textView_nomeprojeto=findViewById(R.id.textView_nomeprojeto);

        imageViewFoto=findViewById(R.id.imageViewFoto);
        imageButtonTakeFoto=findViewById(R.id.imageButtonTakeFoto);
        progressBarLigarGPS=findViewById(R.id.progressBarLigarGPS);

        buttonSalvar=findViewById(R.id.buttonSalvar);
        buttonCancelar=findViewById(R.id.buttonCancelar);

        // Only the manager is fetched here; carregaSensores picks and registers the sensors on
        // each resume.
        mSensorManager= (SensorManager) getSystemService(SENSOR_SERVICE);
        textReferencia=findViewById(R.id.textReferencia);
        Sdk_Int = Build.VERSION.SDK_INT;

        // The connection must exist before the repositories below are built, because each receives
        // conexao in its constructor.
        CriarConexao();
        configuracaoRepositorio=new ConfiguracaoRepositorio(conexao);
        coordenadasRepositorio=new CoordenadasRepositorio(conexao);
        levantamentoRepositorio=new LevantamentoRepositorio(conexao);
        relatorioCampoRepositorio=new RelatorioCampoRepositorio(conexao);
        coordenadaRelatorioCampoRepositorio=new CoordenadaRelatorioCampoRepositorio(conexao);

        // Empty objects so the live and save paths can write into them before
        // BuscaparametrosIniciais loads the real first and last points.
        PontoAtualParaSalvar=new Coordenada();
        PrimeiroPonto=new Coordenada();
        UltimoPonto=new Coordenada();
        PontoTempoReal=new Coordenada();
        configuracao=new Configuracao();
        relatorioCampo=new RelatorioCampo();
        levantamento=new Levantamento();
        geoCoordinateConverter=new GeoCoordinateConverter();
        objUTM=new ObjUTM();
        // Defaults to requesting updates; updateValuesFromBundle may override it with the value
        // saved before a recreation.
        mRequestingLocationUpdates=true;
        mLastUpdateTime = "";

        // Runs after the defaults above so restored values win over them.
        updateValuesFromBundle(savedInstanceState);
        // Initialize the FusedLocationClient.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        imageButtonTakeFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if system os is Marshmallow or Above, we need to request runtime permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    // When the permission is missing, the camera opens only after it is granted,
                    // from onRequestPermissionsResult under PERMISSION_CODE.
                    if (hasCameraPermission == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.CAMERA};
                        requestPermissions(permissions,PERMISSION_CODE);
                    }
                    else {
                        openCamera();
                    }
                }
                else {
                    //system os is < marshmallow
                    openCamera();
                }
            }

        });

        // Cancel drops the pending photo and description without touching the database.
        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDescricao.setText("");
                imageViewFoto.setImageBitmap(null);
                imageBitmap=null;
                image_uri=null;
            }
        });

        // The fix is fetched asynchronously in BuscarCoordenadas; the toast and vibration here run
        // at once and do not wait for it.
        buttonSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuscarCoordenadas();
                Toast.makeText(MainActivity.this,getText(R.string.StringSalvoDownload),Toast.LENGTH_SHORT).show();
                vibrar();
            }
        });

        // Order matters: buildLocationSettingsRequest reads mLocationRequest, so
        // createLocationRequest must run before it, and all three must be ready before onStart
        // calls startLocationUpdates.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();

        // Asks for storage write access up front, since photos and exports are written under the
        // public Downloads folder.
        initialPermissionWrite();
        // Loads the current survey, then its points and counters, then creates its folders;
        // onResume repeats the same three steps in the same order.
        verificaParamentros();
        BuscaparametrosIniciais();
        CriarTodasPastas();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts updates when wanted and allowed; without permission it only asks, and updates
        // begin when a later lifecycle call finds the permission held.
        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        } else if (!checkPermissions()) {
            requestPermissions();
        }

        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes changes saved in ConfigActivity or in a survey dialog take effect
        // when the screen comes back.
        verificaParamentros();
        BuscaparametrosIniciais();
        CriarTodasPastas();
        // Listeners are registered on every resume because onPause unregisters them.
        carregaSensores();

        if (mRequestingLocationUpdates && checkPermissions()) {
            // Shows the GPS progress bar and disables the photo button until updateLocationUI
            // receives a fix.
            setButtonsEnabledState(false);
            startLocationUpdates();
        } else if (!checkPermissions()) {
            requestPermissions();
        }

        updateUI();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Same start-or-ask logic as onStart and onResume, with the progress bar shown until a new
        // fix arrives.
        if (mRequestingLocationUpdates && checkPermissions()) {
            setButtonsEnabledState(false);
            startLocationUpdates();
        } else if (!checkPermissions()) {
            requestPermissions();
        }

        updateUI();
    }

    /**
     * Requests updates only when they were off, so repeated calls do not issue duplicate requests.
     */
    public void startUpdatesButtonHandler(View view) {
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;

            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        // The compass sensors and the location updates are released here. The flag is kept, so
        // onResume requests the updates again.
        super.onPause();
        //Parar Sensores
        stopSensores();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

     public void stopUpdatesButtonHandler(View view) {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        stopLocationUpdates();
    }

    /**
     * Requests location updates from the FusedLocationApi. Note: we don't call this unless location
     * runtime permission has been granted.
     */
    private void startLocationUpdates() {
                // Device location settings are checked against mLocationSettingsRequest first;
                // updates are requested only when that check succeeds.
                Task<LocationSettingsResponse> locationSettingsResponseTask =
                mSettingsClient.checkLocationSettings(mLocationSettingsRequest);

        locationSettingsResponseTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                // The listener is bound to the activity and runs on the UI thread, so
                // Looper.myLooper() is the main looper and onLocationResult may touch views
                // directly.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                updateUI();

            }
        })
                .addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures from the settings client are ApiException instances carrying a
                // location-settings status code.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    // The system can fix the settings itself: a dialog is shown and its answer
                    // returns to onActivityResult under REQUEST_CHECK_SETTINGS.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                        }
                        break;
                    // Clearing the flag stops onStart, onResume and onRestart from retrying a
                    // request that cannot succeed.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be "
                                + "fixed here. Fix in Settings.";
                        Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        mRequestingLocationUpdates = false;
                }
                updateUI();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two result sources share this method: the camera under IMAGE_CAPTURE_CODE and the
        // settings dialog opened by startLocationUpdates under REQUEST_CHECK_SETTINGS.
        switch (requestCode) {
            case IMAGE_CAPTURE_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    //set image to image view
                    try {
                        // The camera wrote the full image to image_uri through EXTRA_OUTPUT, so it
                        // is read back from there rather than from the returned intent; if reading
                        // fails, imageBitmap keeps its previous value.
                        imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), image_uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The preview and imageBitmap remain until Save or Cancel clears them.
                    imageViewFoto.setImageBitmap(imageBitmap);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    updateUI();
                }
                break;
            }
            case REQUEST_CHECK_SETTINGS: {
                if (resultCode == Activity.RESULT_OK) {
                    // Nothing to do. startLocationupdates() gets called in onResume again.
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The user decided not to turn on GPS.
                    mRequestingLocationUpdates = false;
                    updateUI();
                }
                break;
            }
        }
    }

    /**
     * Sets up the location request. Android has two location request settings:
     * {#code ACCESS_COARSE_LOCATION} and {#code ACCESS_FINE_LOCATION}. These settings control
     * the accuracy of the current location. This sample uses ACCESS_FINE_LOCATION, as defined in
     * the AndroidManifest.xml.
     * When the ACCESS_FINE_LOCATION setting is specified, combined with a fast update
     * interval (1 second), the Fused Location Provider API returns location updates that are
     * accurate to within a few feet.
     * These settings are appropriate for mapping applications that show real-time location
     * updates.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // Asks the fused provider for the most accurate fixes available, which the stored survey
        // points rely on.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void createLocationCallback() {
        // Each batch replaces mCurrentLocation with its newest fix and records the wall-clock time
        // as text, then refreshes the screen and the live point.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the update flag, the last fix and its time so a recreated activity restores them
        // in updateValuesFromBundle.
        outState.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, mRequestingLocationUpdates);
        outState.putParcelable(KEY_LOCATION, mCurrentLocation);
        outState.putString(KEY_LAST_UPDATED_TIME_STRING, mLastUpdateTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each key is read only when present, so missing keys leave the defaults set in onCreate in
     * place.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of mCurrentLocation from the Bundle and update the UI to show the
            // correct latitude and longitude.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }

            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }
            // Shows the restored fix straight away, before any new update arrives.
            updateUI();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Handle item selection
            int id = item.getItemId();
            // Each recognised item opens its screen or dialog and returns true to mark the event
            // handled; other ids fall through to the superclass.
            if (id == R.id.action_settings){
                Intent intent=new Intent(getApplicationContext(),ConfigActivity.class);
                startActivity(intent);
                return true;
            }
            else if (id==R.id.menu_sobre)
            {
                Dialog dg = new Dialog(this);
                dg.setContentView(R.layout.dialog_sobre);
                dg.setTitle("Title");
                dg.show();
                return true;
            }
            else if  (id==R.id.action_novoLevantamento)
            {
                novolevantamento_layout();
                return true;
            }
            else if  (id==R.id.action_abrirlevantamento)
            {
                abrirlevantamento_layout();
                return true;
            }
            else if  (id==R.id.action_ApagarLevantamento)
            {
                Apagarlevantamento_layout();
                return true;
            }

            else if  (id==R.id.action_exportaLevantamento)
            {
                Exportalevantamento_layout();
                return true;
            }
            else if  (id==R.id.action_listawaypoint)
            {
                ListaPontos_layout();
                return true;
            }
            else
               return super.onOptionsItemSelected(item);
    }

    /**
     * Save path: reads the fused provider's last known fix, fills PontoAtualParaSalvar from it and
     * hands over to SalvaRelatorioBanco. When the task fails or no fix is cached, nothing is
     * stored.
     */
    private void BuscarCoordenadas(){
                mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            setButtonsEnabledState(true);
                            MostrarCoordenadas(mLastLocation);
                            // UTM values come from the same fix, so the stored point carries both
                            // geographic and UTM coordinates plus the zone.
                            objUTM=geoCoordinateConverter.latLon2UTM(mLastLocation.getLatitude(),mLastLocation.getLongitude());

                            PontoAtualParaSalvar.datagps=mLastLocation.getTime();
                            PontoAtualParaSalvar.precisao=mLastLocation.getAccuracy();
                            PontoAtualParaSalvar.velocidade=mLastLocation.getSpeed();
                            PontoAtualParaSalvar.altitude=mLastLocation.getAltitude();
                            PontoAtualParaSalvar.longitute=mLastLocation.getLongitude();
                            PontoAtualParaSalvar.latitude=mLastLocation.getLatitude();
                            PontoAtualParaSalvar.latitudeUtm=objUTM.Latitude;
                            PontoAtualParaSalvar.longitudeUtm=objUTM.Longitude;
                            PontoAtualParaSalvar.fuso=objUTM.fuso;
                            PontoAtualParaSalvar.tipo=TipoPonto;
                            PontoAtualParaSalvar.id_levantamento=ID_LEVANTAMENTO;
                            // One past the last stored coordinate; SalvaRelatorioBanco copies this
                            // back into SequencialCoordenada after the insert.
                            PontoAtualParaSalvar.sequencialcoordenada=SequencialCoordenada+1;
                            if (SuportaBussola)
                            {
                                PontoAtualParaSalvar.azimute=mAzimuth;
                                PontoAtualParaSalvar.pontoscardeais=PontosCardeais;
                            }else {
                                // Azimuth -1 and label XX mark a point recorded on a device
                                // without compass sensors.
                                PontoAtualParaSalvar.azimute=-1;
                                PontoAtualParaSalvar.pontoscardeais="XX";
                            }
                            SalvaRelatorioBanco();
                        }
                    }
                });
    }

    /**
     * Updates the latitude, the longitude, and the last location time in the UI.
     */
    private void updateUI() {
        updateLocationUI();
    }

    /**
     * Enables the photo button and hides the GPS progress bar when a location is available;
     * otherwise disables the button and shows the progress bar.
     */
    private void setButtonsEnabledState(boolean ligado) {
        imageButtonTakeFoto.setEnabled(ligado);
        progressBarLigarGPS.setVisibility(ligado?View.GONE:View.VISIBLE);
    }

    /**
     * Sets the value of the UI fields for the location latitude, longitude and last update time.
     */
    private void updateLocationUI() {
        // Until the first fix arrives nothing changes here, so the progress bar shown by
        // setButtonsEnabledState(false) stays visible.
        if (mCurrentLocation!= null) {
            setButtonsEnabledState(true);
            MostrarCoordenadas(mCurrentLocation);

            //*****PontoTempoReal
            PontoTempoReal.id_levantamento=ID_LEVANTAMENTO;
            PontoTempoReal.tipo=TipoPonto;
            PontoTempoReal.latitude=mCurrentLocation.getLatitude();
            PontoTempoReal.longitute=mCurrentLocation.getLongitude();
            PontoTempoReal.altitude=mCurrentLocation.getAltitude();
            PontoTempoReal.velocidade=mCurrentLocation.getSpeed();
            PontoTempoReal.precisao=mCurrentLocation.getAccuracy();
            PontoTempoReal.datagps=mCurrentLocation.getTime();
            PontoTempoReal.azimute=mAzimuth;
            PontoTempoReal.pontoscardeais=PontosCardeais;

            //calucula a distancia do ponto atual
            if (Sequencial==0){
                // Sequencial 0 means the survey has no report yet, so the first and last points
                // are not real stored points and both distances are forced to zero.
                DistanciaPontoAtualPrimeitoPonto=0.00;
                DistanciaPontoAtualUltimoPonto=0.00;
                }
            else{
                    // distanciaEntrePontos takes its arguments in pairs: both latitudes, then both
                    // longitudes, then both altitudes, reference point first in each pair.
                    DistanciaPontoAtualPrimeitoPonto = LatLogUtmLatLog.distanciaEntrePontos(
                            PrimeiroPonto.latitude,
                            PontoTempoReal.latitude,
                            PrimeiroPonto.longitute,
                            PontoTempoReal.longitute,
                            PrimeiroPonto.altitude,
                            PontoTempoReal.altitude);

                    DistanciaPontoAtualUltimoPonto = LatLogUtmLatLog.distanciaEntrePontos(
                            UltimoPonto.latitude,
                            PontoTempoReal.latitude,
                            UltimoPonto.longitute,
                            PontoTempoReal.longitute,
                            UltimoPonto.altitude,
                            PontoTempoReal.altitude);
                }
        }

    }


    /**
     * Formats a fix according to the configured units and writes it into the six text fields; it
     * also refreshes TamFonte from the configuration as a side effect.
     */
    public void MostrarCoordenadas(Location TempLocation){
        double latitude,longitude,altitude,velocidade,data;
        String latitudeString="",longitudeString="",velocidadeString="",altitudeString="",precisaoString="",datagpsString="";
        float precisao;

        latitude=TempLocation.getLatitude();
        longitude=TempLocation.getLongitude();
        altitude=TempLocation.getAltitude();
        velocidade=TempLocation.getSpeed();
        precisao=TempLocation.getAccuracy();
        // getTime is held as a double; SimpleDateFormat.format accepts any Number and treats it as
        // epoch milliseconds.
        data=TempLocation.getTime();
        objUTM=new ObjUTM();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Altitude keeps one decimal and accuracy none, for example 812.46 gives 812.5 and 4.7
        // gives 5.
        altitudeString= String.format("%.1f",altitude);
        precisaoString= String.format("%.0f",precisao);

        datagpsString= simpleDateFormat.format(data);
        TamFonte=configuracao.tamanhofonte;

        // For UTM the converted values in objUTM replace latitude and longitude; if the conversion
        // throws, the degree values are printed with the same five decimals. A code outside 0 to 2
        // leaves both strings empty.
        if (configuracao.unidadecoodenada==0) {
            //UTM
            try {
            objUTM=geoCoordinateConverter.latLon2UTM(latitude, longitude);
            latitude=objUTM.Latitude;
            longitude=objUTM.Longitude;
            } catch (Exception e) {
            }

            longitudeString= String.format("%.5f",longitude);
            latitudeString= String.format("%.5f",latitude);

         } else if (configuracao.unidadecoodenada==2){
            //grau, minuto e segundo
            latitudeString=LatLogUtmLatLog.Grau2GrauMinutoSegundo(latitude,false);
            // Grau2GrauMinutoSegundo takes a flag that is true for the longitude and false for the
            // latitude.
            longitudeString=LatLogUtmLatLog.Grau2GrauMinutoSegundo(longitude,true);
        }
        else if (configuracao.unidadecoodenada==1)
        {
            //Grau
            longitudeString= String.format("%.5f",longitude);
            latitudeString= String.format("%.5f",latitude);
        }

        // Speed arrives in metres per second: 3.6 converts to km/h and 2.23694 to mph, so 10 m/s
        // shows as 36.0 Km/h or 22.4 MPH. Any other unit code leaves the speed field empty.
        if (configuracao.unidadedistancia==0){
            velocidadeString=String.format("%.1f Km/h",velocidade* 3.6f);
        }
        else if (configuracao.unidadedistancia==1){
            velocidadeString=String.format("%.1f m/s",velocidade*1);
        }
        else if (configuracao.unidadedistancia==2){
            velocidadeString=String.format("%.1f MPH",velocidade*2.23694f);
        }
        textViewLatidude.setText(latitudeString);
        textViewLongitude.setText(longitudeString);
        textViewAltitude.setText(altitudeString);
        textViewVelocidade.setText(velocidadeString);
        textViewPrecisao.setText(precisaoString);
        textViewDataGPS.setText(datagpsString);
    }


    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        // Only fine location is checked, the permission the high-accuracy request relies on.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests fine location directly, without the rationale step that requestPermissions adds.
     */
    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void requestPermissions() {
        // The rationale flag is true after an earlier refusal that did not block further asking;
        // the snackbar then explains first, and only its OK button triggers the request.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            showSnackbar(R.string.StringPermissionRationale,android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request permission
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_PERMISSIONS_REQUEST_CODE);
                }
            });
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously.
            //
            // Note: it's possible that the permission request message is not shown if it's
            // already visible.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Three request codes share this callback: location (34), camera (1000) and storage write
        // (35). Only grantResults[0] is read, as each request asks for one permission.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result means the dialog was interrupted; nothing happens here, and the next
            // onStart or onResume asks again.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
            } else {
                // Permission denied.

                // Notify the user via a SnackBar that they have rejected a core permission for the
                // app, which makes the Activity useless. In a real app, core permissions would
                // typically be best requested during a welcome-screen flow.

                // Additionally, it is important to remember that a permission might have been
                // rejected without asking the user for permission (device policy or "Never ask
                // again" prompts). Therefore, a user interface affordance is typically implemented
                // when permissions are denied. Otherwise, your app could appear unresponsive to
                // touches or interactions which have required permissions.
                showSnackbar(R.string.StringPermission,R.string.StringSettings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens the system details screen for this app's own package, where the
                        // refused permission can be granted by hand; NEW_TASK starts it as a
                        // separate task.
                        Uri uri = Uri.fromParts("package",
                                BuildConfig.APPLICATION_ID, null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }
        else if (requestCode == PERMISSION_CODE) {
            // The camera opens only on a grant; a refusal shows a toast and the original button
            // press is dropped.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    openCamera();
                }
                else {
                    Toast.makeText(this, getString(R.string.StringPermissaoNegada), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE_WRITE) {
            // Same three outcomes as the location branch, each reported with a toast or, on
            // refusal, a snackbar leading to the app settings.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Toast.makeText(this, "Failed interaction was cancelled", Toast.LENGTH_SHORT).show();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                Toast.makeText(this, "Success granted permission", Toast.LENGTH_SHORT).show();
            } else {
                showSnackbar(R.string.StringPermission,R.string.StringSettings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                BuildConfig.APPLICATION_ID, null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Shows a {@link Snackbar} using {@code text}.
     *
     * @param text The Snackbar text.
     */
    private void showSnackbar(final String text) {
        // Looks the container up by id and shows the text only when that view exists in the
        // current layout.
        View container = findViewById(R.id.novoLevantamento_activity_container);
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();
        }
    }

    private void stopLocationUpdates() {
        // Returns early when updates are already off; the flag is cleared only after the removal
        // task completes.
        if (!mRequestingLocationUpdates) {
            return;
        }

        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mRequestingLocationUpdates = false;
                    }
                });
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is tapped or another
        // snackbar replaces it.
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Opens the database through the DataBase helper and keeps the writable handle in conexao for
     * all repositories.
     */
    private void CriarConexao() {
    try {
    dataBase = new DataBase(getApplicationContext());
    conexao = dataBase.getWritableDatabase();
    }catch (SQLException ex)
    {
    }
    }


    /**
     * Each call inserts a new MediaStore image row titled and described as Foto1 and passes its
     * Uri to the camera app as the output target; the photo is read back in onActivityResult.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Foto1");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Foto1");
        image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        //camera intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    /**
     * Writes sBody to caminho/sFileName, creating the file when missing; FileWriter without append
     * mode replaces any existing content, so the file ends up holding exactly sBody.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody,String caminho) {
        try {
            File diretorio = new File(caminho, sFileName);
            if (!diretorio.exists()) {
                diretorio.createNewFile();
            }
            File gpxfile = new File(caminho, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            Toast.makeText(context, context.getString(R.string.StringSalvoDownload), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Burns the watermark into a mutable copy of finalBitmap and writes it twice under
     * Downloads/<app folder>/<id in four digits>_<survey name>/Photos: foto.jpg and foto_MR.jpg.
     * Returns the path of foto.jpg, for example .../0003_Obra/Photos/0008Obra.jpg for id 3, survey
     * Obra and foto 0008Obra. The Photos folder must already exist, which CriarTodasPastas
     * ensures.
     */
    public static String saveImageInExternalCacheDir(Context context, Bitmap finalBitmap, String foto,int id_Levantamento,String nomelevantamento,String observacao1,String observacao2,String Cabecalho,int tamfonte,Bitmap imagem,boolean SuportaBussola,int mAzimuth) {
        File dir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "");
        String  imageDirectoryname=String.format("%04d", id_Levantamento) + "_" + nomelevantamento;
        // getConfig can return null for some bitmap formats; ARGB_8888 is then used for the copy.
        Bitmap.Config bitmapConfig = finalBitmap.getConfig();
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        finalBitmap = finalBitmap.copy(bitmapConfig, true);

        Canvas canvas;
        try {
            canvas = new Canvas(finalBitmap);
        }
        catch (Exception ex){
            canvas = null;
        }

        // new antialised Paint
        Paint paint=new Paint();

        paint.setColor(Color.RED);
        // Text size is in pixels, so the same tamfonte covers a smaller share of a larger photo.
        paint.setTextSize(tamfonte);
        paint.setAntiAlias(true);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Null texts become empty strings so getTextBounds and drawText receive a string.
        if (observacao1==null)
            observacao1="";
        if (observacao2==null)
            observacao2="";
        if (Cabecalho==null)
            Cabecalho="";

        Rect bounds1 = new Rect();
        paint.getTextBounds(observacao1, 0, observacao1.length(), bounds1);
        // observacao1 is right-aligned with a margin equal to its own height, baseline one text
        // height above the bottom. For a 4000x3000 photo and text 800 px wide and 40 px high: x1 =
        // 3160, y1 = 2960.
        int x1 = (finalBitmap.getWidth() - bounds1.width()) - bounds1.height();
        int y1 = (finalBitmap.getHeight() - bounds1.height());

        Rect bounds2 = new Rect();
        paint.getTextBounds(observacao2, 0, observacao2.length(), bounds2);
        int x2= (finalBitmap.getWidth() - bounds2.width()) - bounds2.height();
        // observacao2 sits two of its text heights above observacao1, with the same right
        // alignment; with 40 px text y2 = 2880.
        int y2=y1 - bounds2.height()*2;

        Rect bounds5 = new Rect();
        paint.getTextBounds(Cabecalho, 0,Cabecalho.length(), bounds5);
        // The header starts one text height from the left with its baseline one text height from
        // the top, keeping it inside the top-left corner.
        int x5= bounds5.height();
        int y5=bounds5.height();

        String NomePasta="/" + getApplicationName(context);
        String SaveFoto=dir.getAbsolutePath()+NomePasta+"/"+ imageDirectoryname +"/Photos/"+foto+ ".jpg";
        String SaveIconeMR=dir.getAbsolutePath()+NomePasta+"/"+ imageDirectoryname +"/Photos/"+foto+ "_MR.jpg";

        FileOutputStream fotoStream = null,fotoStreamMR=null;

        try {
            fotoStream = new FileOutputStream(new File(SaveFoto));
            fotoStreamMR = new FileOutputStream(new File(SaveIconeMR));

            if (SuportaBussola) {
                // The compass side is a twentieth of the photo height, for example 150 px on a
                // 3000 px high photo, before rotation enlarges it. getResizedBitmap recycles a
                // copy, so the cached resource bitmap stays usable for the next photo.
                Bitmap bitbussola = getResizedBitmap(imagem.copy(Bitmap.Config.ARGB_8888, false),finalBitmap.getHeight() / 20, finalBitmap.getHeight() / 20, mAzimuth);
                int w=bitbussola.getWidth();
                // The compass is drawn at the top edge, one compass width in from the right
                // border: with a 4000 px wide photo and w = 150, x = 3700.
                canvas.drawBitmap(bitbussola, finalBitmap.getWidth()-(w*2),0, new Paint());
            }
            canvas.drawText(observacao1, x1,y1 ,paint);
            canvas.drawText(observacao2, x2,y2 ,paint);
            // x5 and y5 are equal, so passing them in either order gives the same position.
            canvas.drawText(Cabecalho,y5,x5,paint);

            // Two files from the same pixels: quality 20 keeps the main file small, quality 90
            // keeps a sharper _MR copy.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 20, fotoStream);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fotoStreamMR);
            fotoStream.flush();
            fotoStream.close();
            fotoStreamMR.flush();
            fotoStreamMR.close();
            // Recycles only the watermarked copy; the caller's bitmap is a separate object.
            finalBitmap.recycle();

        } catch(IOException e)
        {
            e.printStackTrace();
        }
        return SaveFoto;
    }

    /**
     * Broadcasts a media scan for the saved file so gallery apps can list it.
     */
    private void galleryAddPic(String savefoto) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(savefoto);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns a fixed folder name; context is not read, so storage paths do not depend on the
     * installed label.
     */
    public static String getApplicationName(Context context) {
        return  "DataCam";
    }

    /**
     * Draws text in white at 12 px with its baseline at (10, 10) directly onto bmp, which must be
     * mutable, and returns the canvas used.
     */
    public static Canvas TextoBitmap(String text, Bitmap bmp){
        Canvas cs = new Canvas(bmp);
        Paint tPaint = new Paint();
        tPaint.setColor(Color.WHITE);
        tPaint.setTextSize(12);
        tPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        cs.drawText(text, 10, 10, tPaint);
        return cs;
    }

    /**
     * Decodes the image at gResId, draws gText in grey with a dark shadow on a mutable copy and
     * returns that copy; any exception, including a missing image, returns null.
     */
    public static Bitmap drawTextToBitmap(Context gContext, Uri gResId,
                                          String gText) {
        try {
            Resources resources = gContext.getResources();
            // density turns the 12 into a 12 dp text size in pixels and also scales the drawing
            // position.
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeStream(gContext.getContentResolver().openInputStream(gResId));

            Bitmap.Config bitmapConfig = bitmap.getConfig();

            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);
            // new antialised Paint
            Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
            // text color - #6E6E6E
            paint.setColor(Color.rgb(110, 110, 110));
            // text size in pixels
            paint.setTextSize((int) (12 * scale));
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

            // draw text to the Canvas
            Rect boundss = new Rect();
            paint.getTextBounds(gText,0, gText.length(), boundss);
            // x is a sixth of the free width and y1 a fifth of height plus text height, both then
            // multiplied by density: for a 1200x900 image, 300x30 text and density 2, x = 150, y1
            // = 186, drawn at (300, 372).
            int x = (bitmap.getWidth() - boundss.width())/ 6;
            float y1 = (bitmap.getHeight() +boundss.height())/5;

            canvas.drawText(gText, x*scale, y1*scale, paint);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a bitmap chosen by tipo: 1 a photo file from the survey's Fotos folder, 2 the
     * placeholder image, 3 the launcher icon, 4 the compass overlay; any other tipo gives null. A
     * null Imagem with tipo 1 falls back to the placeholder.
     */
    private Bitmap BuscaImagem(int idLevantamento,String nomeLevantamento,String Imagem,int tipo){
        // se não exixir a image
        if (Imagem==null && tipo==1) tipo=2;

            //1- imagem da pasta do levantamento
            if (tipo==1){
                String pasta=String.format("%04d", idLevantamento) + "_" + nomeLevantamento;;
                String NomePasta="/" + getApplicationName(this);
                File dir= new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS), "");
                String  imagePath=dir.getAbsolutePath()+NomePasta+"/" + pasta+ "/Fotos/"+Imagem;

                try {
                    BitmapFactory.Options bmpf = new BitmapFactory.Options();
                    bmpf.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    return BitmapFactory.decodeFile(imagePath, bmpf);
                } catch (Exception e) {
                    try {
                        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.autodomum)).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        return bitmap;
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }

        else if (tipo==2){
            //se não existe imagem
            try {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.autodomum)).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                return bitmap;
            } catch (Exception ex) {
                return null;
            }
        }
        else if (tipo==3){
            //imagem icone do app
            try {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                return bitmap;
            } catch (Exception ex) {
                return null;
            }
        }
        else if (tipo==4){
            //imagem BUSSOLA
            try {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.bussolatransparete)).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                return bitmap;
            } catch (Exception ex) {
                return null;
            }
        }
          else {return null;}
    }

    /**
     * Asks for write access only when it is not already granted.
     */
    private void initialPermissionWrite(){
        if (!checkPermissionsWrite()) {
                requestPermissionsWrite();
            }
    }

    public void requestPermissionsWrite() {
        // Same rationale-then-request flow as the location permission, answered under
        // REQUEST_PERMISSIONS_REQUEST_CODE_WRITE.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            showSnackbar(R.string.StringPermissionRationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_PERMISSIONS_REQUEST_CODE_WRITE);
                        }
                    });
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously.
            //
            // Note: it's possible that the permission request message is not shown if it's
            // already visible.
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS_REQUEST_CODE_WRITE);
        }
    }

    /**
     * Return the current state of the permissions needed.
     */
    public boolean checkPermissionsWrite() {

        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the point and its field report, writes the watermarked photo when one is pending,
     * then clears the description, preview and pending photo. With isUpdate false the coordinate
     * and report are inserted and the counters advance; with isUpdate true only the report row is
     * altered and the counters stay.
     */
    private void SalvaRelatorioBanco(){
        int id_coordenada=0;
        String nomeFoto="";

        if(!isUpdate) {
            // The insert returns the new row id, which links the report to this coordinate; with
            // isUpdate true it stays 0.
            id_coordenada = (int) coordenadasRepositorio.inserir(PontoAtualParaSalvar);
        }
        // The photo name is the next report number in four digits followed by the survey name, so
        // Sequencial 7 and survey Obra give 0008Obra.
        nomeFoto = String.format("%04d", Sequencial+1) + NOME_LEVANTAMENTO;
            relatorioCampo.id_levantamento = ID_LEVANTAMENTO;
            relatorioCampo.campo1 = "";
            relatorioCampo.campo2 = "";
            relatorioCampo.id_coordenadas =id_coordenada;

        // Blank descriptions are stored as null through CorrigirString.
        relatorioCampo.observacao=CorrigirString(editTextDescricao.getText().toString());
        relatorioCampo.Relatorio_Foto=nomeFoto+".jpg";
        relatorioCampo.sequencial=Sequencial+1;

        if (!isUpdate) {
            //Mostar nome do projeto
            relatorioCampoRepositorio.inserir(relatorioCampo);
            // Counters advance only after both inserts, so the next save continues from these
            // numbers.
            Sequencial=relatorioCampo.sequencial; SequencialCoordenada=PontoAtualParaSalvar.sequencialcoordenada;
            // The header shows the new count, for example 0008 - Obra.
            textView_nomeprojeto.setText(String.format("%04d", relatorioCampo.sequencial)+" - " + NOME_LEVANTAMENTO);
        }else {
            relatorioCampoRepositorio.alterar(relatorioCampo);
        }
        String observaçao1="",observaçao2="";
        // Watermark line one follows the coordinate unit setting: UTM values with the zone, DMS
        // longitude then latitude, or decimal degrees; other codes leave it empty.
        if (configuracao.unidadecoodenada==0){
            observaçao1="Lon(X)="+String.format("%.5f",PontoAtualParaSalvar.longitudeUtm)+" Lat(Y)="+String.format("%.5f",PontoAtualParaSalvar.latitudeUtm) +"Fuso UTM = " + PontoAtualParaSalvar.fuso;
        }
        else if (configuracao.unidadecoodenada==2){
                observaçao1= LatLogUtmLatLog.Grau2GrauMinutoSegundo(PontoAtualParaSalvar.longitute, true)+" "+LatLogUtmLatLog.Grau2GrauMinutoSegundo(PontoAtualParaSalvar.latitude,false);
        }
        else  if (configuracao.unidadecoodenada==1){
            observaçao1="Lon="+String.format("%.5f",PontoAtualParaSalvar.longitute)+" Lat="+String.format("%.5f",PontoAtualParaSalvar.latitude);
        }
        observaçao2=String.format("%04d", relatorioCampo.sequencial) +" - "+relatorioCampo.observacao;
        // Header text is the survey name plus the GPS time of the fix, formatted with FormatData.
        String cabecalho=NOME_LEVANTAMENTO+" - "+ FormatData.format(PontoAtualParaSalvar.datagps);
        //Bussola
        Bitmap imgbussola = BuscaImagem(0,"","",4);
        if (imageBitmap!=null){
            // When SuportaBussola is true only a copy of the compass bitmap is recycled inside
            // getResizedBitmap, so imgbussola stays usable.
            UriFoto=saveImageInExternalCacheDir(this,imageBitmap,nomeFoto,ID_LEVANTAMENTO,NOME_LEVANTAMENTO,observaçao1,observaçao2,cabecalho,TamFonte,imgbussola,SuportaBussola,mAzimuth);
            // Scans the quality-20 file, whose path saveImageInExternalCacheDir returns.
            galleryAddPic(UriFoto);
        }
        editTextDescricao.setText("");
        imageViewFoto.setImageBitmap(null);
        imageBitmap=null;
        image_uri=null;

    }

    /**
     * Trims surrounding whitespace and maps an empty result to null; texto must not be null, since
     * trim is called on it.
     */
    String CorrigirString(String texto) {
        texto=texto.trim();
        if (texto.length()==0) texto=null;
        return texto;
    }

    /**
     * Loads the survey's first and last coordinates, the configuration and the last report, then
     * sets Sequencial and SequencialCoordenada from them. Fields are read without null checks, so
     * these selects must return an object even for a survey with no rows, where the counters then
     * read 0.
     */
    void BuscaparametrosIniciais(){
    PrimeiroPonto=coordenadasRepositorio.SelectPrimeiraLinhaLevantamento(ID_LEVANTAMENTO);
    UltimoPonto=coordenadasRepositorio.SelectUltimaLinhaLevantamento(ID_LEVANTAMENTO);
    configuracao=configuracaoRepositorio.SelectConfiguracao();
    RelatorioCampo ultimoRelatorioCampo=relatorioCampoRepositorio.SelectUltimaLinha(ID_LEVANTAMENTO);
    //Ponto utltimo coordenada Sequencial
    Sequencial=ultimoRelatorioCampo.sequencial;
    //COORDENADA NESSA LINHA
    SequencialCoordenada=UltimoPonto.sequencialcoordenada;
    //Mostar nome do projeto
    textView_nomeprojeto.setText(String.format("%04d",Sequencial)+" - " + NOME_LEVANTAMENTO);
    }


    //Este metodo verificar os paramentros padrões e caso não exista o levantamento padrão criar um levantamento
    private void verificaParamentros (){
    // Makes the configuration's default survey current. A null name means no row for that id, and
    // the new-survey dialog opens at most once until ChamouNovoLevantamento is cleared.
    configuracao=configuracaoRepositorio.SelectConfiguracao();
    ID_LEVANTAMENTO=configuracao.levantamentopadrao;
    levantamento=levantamentoRepositorio.SelectLinhaLevantamento(ID_LEVANTAMENTO);
    NOME_LEVANTAMENTO=levantamento.nomelevantamento;
    // A newly selected survey always starts in insert mode.
    isUpdate=false;

        if(NOME_LEVANTAMENTO==null){
            if (!ChamouNovoLevantamento){
                novolevantamento_layout();
                ChamouNovoLevantamento=true;
        }
    }
    }

    /**
     * Creates the whole path with mkdirs and shows a toast only when the folder did not exist yet.
     */
    public void CriarPasta(Context context,String Caminho) {
        File diretorio = new File(Caminho);
        if(!diretorio.exists()){
            diretorio.mkdirs();
            Toast.makeText(context, context.getString(R.string.StringArquivoCriado), Toast.LENGTH_SHORT).show();}
    }

    /**
     * Makes the four folders for the current survey under Downloads: the app root, <id in four
     * digits>_<name>, and its Documents and Photos subfolders. Photos must exist before
     * saveImageInExternalCacheDir writes there.
     */
    void CriarTodasPastas(){
    String applicationname=getApplicationName(this);
    File dir= new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS), "");
    CriarPasta(this,dir.getAbsolutePath()+"/"+applicationname);
    // Same naming pattern as saveImageInExternalCacheDir, so id 3 and name Obra give 0003_Obra.
    String  pasta=String.format("%04d", ID_LEVANTAMENTO) + "_" + NOME_LEVANTAMENTO;;
    CriarPasta(this,dir.getAbsolutePath()+"/"+applicationname+"/"+pasta);
    CriarPasta(this,dir.getAbsolutePath()+"/"+applicationname+"/"+pasta+"/Documents");
    CriarPasta(this,dir.getAbsolutePath()+"/"+applicationname+"/"+pasta+"/Photos");
    }

    /**
     * API 26 and later use a one-shot VibrationEffect at default strength; older versions use the
     * duration-only call.
     */
    void vibrar(){
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrate for 250 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else
            v.vibrate(250);
    }

    void MoveLogo(){
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rotation-vector path: getOrientation returns azimuth in radians between -pi and pi, and
        // adding 360 before the modulo maps the degrees into 0 to 359, so -90 becomes 270.
        if(event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR){
            SensorManager.getRotationMatrixFromVector(rMat, event.values);
            mAzimuth = (int) ( Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0])+360 )%360;
            }
            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            {
                // Fallback path: each reading is copied because the framework may reuse the
                // event's array, and the heading needs the latest sample of both sensors.
                System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
                mLastAccelerometerSet = true;
            }
            else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            {
                System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
                mLastMagnetometerSet = true;
            }
            if(mLastAccelerometerSet && mLastMagnetometerSet)
            {
                // null skips the inclination matrix; the heading uses the same 0 to 359 mapping as
                // the rotation-vector path.
                SensorManager.getRotationMatrix(rMat, null, mLastAccelerometer, mLastMagnetometer);
                SensorManager.getOrientation(rMat, orientation);
                mAzimuth = (int) ( Math.toDegrees(SensorManager.getOrientation(rMat, orientation)[0])+360 )%360;
            }

        mAzimuth = Math.round(mAzimuth);

        // N spans 350 to 10 inclusive, E, S and W about 20 degrees each and the diagonals about
        // 70; every whole degree falls in exactly one test, so 275 gives W and 300 gives NW.
        if (mAzimuth>=350 || mAzimuth<=10)  PontosCardeais="N";
        if (mAzimuth<350 && mAzimuth>280)   PontosCardeais="NW";
        if (mAzimuth<=280 && mAzimuth>260)  PontosCardeais="W";
        if (mAzimuth<=260 && mAzimuth>190)  PontosCardeais="SW";
        if (mAzimuth<=190 && mAzimuth>170)  PontosCardeais="S";
        if (mAzimuth<=170 && mAzimuth>100)  PontosCardeais="SE";
        if (mAzimuth<=100 && mAzimuth>80)   PontosCardeais="E";
        if (mAzimuth<=80 && mAzimuth>10)    PontosCardeais="NE";

        // Shows the heading with a degree sign, for example 275° W.
        textReferencia.setText(mAzimuth+"\u00B0 "+PontosCardeais);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Prefers the rotation-vector sensor; without it, falls back to accelerometer plus
     * magnetometer; without those, shows a toast and marks the device as having no compass.
     * Registered listeners use SENSOR_DELAY_UI.
     */
    void carregaSensores()  {
        //Verifica se existe ROTATION VECTOR
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null)
        {
            //Caso não exista verifica se tem os sensores Magnetometro e Acelerometro
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null || mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null )
            {
            Toast.makeText(MainActivity.this,getText(R.string.StringSemBussola),Toast.LENGTH_SHORT).show();
            SuportaBussola=false;
            }
            //caso exista
            else
            {
                SuportaBussola=true;
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                haveSensor = mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
                haveSensor2 = mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        else
        {
            mRotationV = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            haveSensor = mSensorManager.registerListener(this, mRotationV, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Shows a non-cancelable dialog whose Close button finishes the activity.
     */
    public void noSensorsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Your device doesn't support the Compass.")
                .setCancelable(false)
                .setNegativeButton("Close",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id){
                        MainActivity.this.finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Uses the two registration flags to tell the paths apart: both true means the accelerometer
     * and magnetometer pair was registered.
     */
    public void stopSensores(){
        if (haveSensor && haveSensor2) {
            mSensorManager.unregisterListener(this, mAccelerometer);
            mSensorManager.unregisterListener(this, mMagnetometer);
        }
        else {
            if(haveSensor)
                mSensorManager.unregisterListener(this,mRotationV);
        }
    }


    /**
     * Shows the new-survey form; on confirm it inserts a survey built from the typed fields, makes
     * it the configuration default and reloads state and folders, so later saves go to it.
     */
    private void novolevantamento_layout(){

        View view = getLayoutInflater().inflate(R.layout.dialog_novo_levatamento,null);
        editTextNomeLevantamento=view.findViewById(R.id.editTextNomeLevantamento);
        editTextNomeLevantador=view.findViewById(R.id.editTextNomeLevantador);
        editTextTelefoneLevantador=view.findViewById(R.id.editTextTelefoneLevantador);
        editTextEmailLevantador=view.findViewById(R.id.editTextEmailLevantador);
        editTextEmpresa=view.findViewById(R.id.editTextEmpresa);
        editTextOS=view.findViewById(R.id.editTextOS);
        btn_n_levatamento=view.findViewById(R.id.btn_n_levatamento);

        final Levantamento levantamentoNovo=new Levantamento();
        view.findViewById(R.id.btn_n_levatamento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        dataBase = new DataBase(getApplicationContext());
        dataBase.getWritableDatabase();
        dataBase.close();
        Toast.makeText(MainActivity.this, getString(R.string.StringLevantamentoCriado), Toast.LENGTH_SHORT).show();
        Date currentTime  = new Date(System.currentTimeMillis());
        levantamentoNovo.nomelevantamento=editTextNomeLevantamento.getText().toString();
        levantamentoNovo.empresa=editTextEmpresa.getText().toString();
        levantamentoNovo.levantador=editTextNomeLevantador.getText().toString();
        levantamentoNovo.telefonelevantador=editTextTelefoneLevantador.getText().toString();
        levantamentoNovo.emaillevantador=editTextEmailLevantador.getText().toString();
        levantamentoNovo.os=editTextOS.getText().toString();
        // Every new survey gets the fixed access value 1, and its creation time is formatted with
        // FormatData.
        levantamentoNovo.acesso="1";
        levantamentoNovo.datacriado = FormatData.format(currentTime);

//<Atualiza Banco de dados>
        ID_LEVANTAMENTO=(int) levantamentoRepositorio.inserir(levantamentoNovo);
//Alterar o levantamento padrão para o padrão
        configuracaoRepositorio.alterarLevantamentoPadrao(ID_LEVANTAMENTO);
        // The insert's row id became the current id and the stored default above, so
        // verificaParamentros picks the new survey up.
        alerta.dismiss();
        // Reload order matters: verificaParamentros sets the id and name, BuscaparametrosIniciais
        // loads that survey's points and counters, and CriarTodasPastas needs the new name for the
        // folder.
        verificaParamentros();
        BuscaparametrosIniciais();
        CriarTodasPastas();
        alerta.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.StringNovoLevantamento));
        builder.setView(view);
        alerta = builder.create();
        alerta.show();

    }

    /**
     * Lists every survey in a spinner, each shown through its toString; on confirm the chosen
     * survey becomes the configuration default and the screen reloads for it.
     */
    private void abrirlevantamento_layout(){
        final Context context =  this;
        View view = getLayoutInflater().inflate(R.layout.dialog_abrir_levatamento,null);


        final Spinner spinnerLevantamentos=view.findViewById(R.id.spinnerLevantamentos);

        List<Levantamento>listaLevantamentos=levantamentoRepositorio.SelectTodasLinhasLevantamento();
        ArrayAdapter<Levantamento> arrayAdapter=new ArrayAdapter<Levantamento>(context, android.R.layout.simple_spinner_item,listaLevantamentos );
        spinnerLevantamentos.setAdapter(arrayAdapter);

        view.findViewById(R.id.btn_abrir_levatamento).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBase = new DataBase(getApplicationContext());
                dataBase.getWritableDatabase();
                dataBase.close();
                Toast.makeText(MainActivity.this, getString(R.string.StringAbrirLevantamentos), Toast.LENGTH_SHORT).show();
                //
                levantamento = (Levantamento)spinnerLevantamentos.getSelectedItem();

                int id_levantamento = levantamento.id;
                //Altera o pamatro padrao
                configuracaoRepositorio.alterarLevantamentoPadrao(id_levantamento);
                alerta.dismiss();
                verificaParamentros();
                BuscaparametrosIniciais();
                CriarTodasPastas();
            }
            });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.StringAbrirLevantamentos));
        builder.setView(view);
        alerta = builder.create();
        alerta.show();

    }

    /**
     * Reuses the open-survey layout with its button relabelled. On confirm it deletes the chosen
     * survey's row, reports and coordinates, then makes the survey with the highest id the
     * default; files and folders on storage are not touched.
     */
    private void Apagarlevantamento_layout(){
        final Context context =  this;
        View view = getLayoutInflater().inflate(R.layout.dialog_abrir_levatamento,null);
        final Spinner spinnerLevantamentos=view.findViewById(R.id.spinnerLevantamentos);
        Button btn_apagar_levatamento=view.findViewById(R.id.btn_abrir_levatamento);
        btn_apagar_levatamento.setText(getString(R.string.StringApagarLevantamento));


        List<Levantamento>listaLevantamentos=levantamentoRepositorio.SelectTodasLinhasLevantamento();
        ArrayAdapter<Levantamento> arrayAdapter=new ArrayAdapter<Levantamento>(context, android.R.layout.simple_spinner_item,listaLevantamentos );
        spinnerLevantamentos.setAdapter(arrayAdapter);

        btn_apagar_levatamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBase = new DataBase(getApplicationContext());
                dataBase.getWritableDatabase();
                dataBase.close();
                Toast.makeText(MainActivity.this, getString(R.string.StringApagarLevantamento), Toast.LENGTH_SHORT).show();
                //
                levantamento = (Levantamento)spinnerLevantamentos.getSelectedItem();
                ID_LEVANTAMENTO = levantamento.id;

                //Apagar
                levantamentoRepositorio.excluir(ID_LEVANTAMENTO);
                relatorioCampoRepositorio.excluir(ID_LEVANTAMENTO);
                coordenadasRepositorio.excluir(ID_LEVANTAMENTO);

                //pegar ultimo levantamento
                levantamento = levantamentoRepositorio.SelectMaxIdLevantamento();
                ID_LEVANTAMENTO = levantamento.id;

                // Cleared so that, when no survey has a name, verificaParamentros can open the
                // new-survey dialog again.
                ChamouNovoLevantamento=false;
                //Alterar o parametro padrao
                configuracaoRepositorio.alterarLevantamentoPadrao(ID_LEVANTAMENTO);
                alerta.dismiss();
                verificaParamentros();
                BuscaparametrosIniciais();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.StringApagarLevantamento));
        builder.setView(view);
        alerta = builder.create();
        alerta.show();
    }

    /**
     * Offers two exports of the current survey, both reading through the shared conexao: a
     * spreadsheet export through ExportXLS and a PDF through ExportPDF.
     */
    private void Exportalevantamento_layout(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_compartilhar, null);
        Button btn_cancelarCompartilha = view.findViewById(R.id.btn_cancelarcompartilha);
        TextView textViewLevantamento = view.findViewById(R.id.textViewLevantamento);
        textViewLevantamento.setText(NOME_LEVANTAMENTO);
        btn_cancelarCompartilha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alerta.dismiss();
            }
        });

        View cardViewExportCSV = view.findViewById(R.id.cardViewExportCSV);
        cardViewExportCSV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spreadsheet export runs only on API 23 or later; older devices get a toast
                // instead.
                if (Sdk_Int>= Build.VERSION_CODES.M){
                    ExportXLS objExportXLS=new ExportXLS(context);
                    objExportXLS.main(NOME_LEVANTAMENTO,ID_LEVANTAMENTO,conexao,context);
                    alerta.dismiss();
                }
                else {
                    Toast.makeText(MainActivity.this,getString(R.string.StringImcompativel), Toast.LENGTH_SHORT).show();
                }
            }
        });

        View cardViewExportPDF = view.findViewById(R.id.cardViewExportPDF);
        cardViewExportPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExportPDF objExportPDF=new ExportPDF(context);
                objExportPDF.CriarPDF(NOME_LEVANTAMENTO,ID_LEVANTAMENTO,conexao,context);
                alerta.dismiss();
            }
        });

        builder.setTitle(getString(R.string.StringExportaLevantamentos));
        builder.setView(view);
        alerta = builder.create();
        alerta.show();
    }

    /**
     * Lists the current survey's points, each joined with its field report, in a RecyclerView
     * inside a dialog.
     */
    private void ListaPontos_layout(){
        View view = getLayoutInflater().inflate(R.layout.dialog_lista_ponto,null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewListaPontos);
        //Dar Perfomace ao RecyclerView
        recyclerView.setHasFixedSize(true);
        //Define um layout em lista
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        coordenadasRepositorio.SelectTodasLinhasLevantamento(ID_LEVANTAMENTO);

        //SELECIONA
        relatorioCampoRepositorio.SelectTodasLinhas(ID_LEVANTAMENTO);
        // The adapter receives the joined coordinate and report rows for ID_LEVANTAMENTO, with
        // this activity as its context.
        List<CoordenadaRelatorioCampo>lista_coordenadaRelatorioCampos=coordenadaRelatorioCampoRepositorio.SelectTodasLinhas(ID_LEVANTAMENTO);
        PontoRelatorioAdapter pontoRelatorioAdapter = new PontoRelatorioAdapter(lista_coordenadaRelatorioCampos,this);
        recyclerView.setAdapter(pontoRelatorioAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.StringPonto));
        builder.setView(view);
        alerta = builder.create();
        alerta.show();
    }

    /**
     * Scales bm to newWidth by newHeight and rotates it by -teta degrees in one matrix, then
     * recycles bm, so callers must pass a bitmap they no longer need. createBitmap returns the
     * bounding box of the rotated image, so 150x150 turned by 45 degrees comes out about 212 px
     * square.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight,int teta) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // postRotate after postScale rotates the already scaled image; positive angles turn
        // clockwise on screen, so -teta turns it counter-clockwise by teta.
        matrix.postRotate(-teta);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }
}
