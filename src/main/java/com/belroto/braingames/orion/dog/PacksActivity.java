package com.belroto.braingames.orion.dog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import adapters.PackAdapter;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.storage.DownloadState;
import app.storage.GameDao;
import app.storage.PackInfo;
import app.storage.PackInfoDao;
import app.storage.ResourceInfo;
import app.storage.UnlockType;

public class PacksActivity extends NavigationActivity {

    String mode; //le mode de jeu

    public static String[] relaxPackCodes = {
            "r_welcome",
            "r_set2",
            "r_set3",
            "r_set4",
            "r_set5",
            "r_set6",
            "r_set7",
            "r_set8",
            "r_set9",
            "r_set10",
    };

    public static String[] geniusPackCodes = {
            "g_welcome",
            "g_set2",
            "g_set3",
            "g_set4",
            "g_set5",
            "g_set6",
            "g_set7",
            "g_set8",
            "g_set9",
            "g_set10",
    };
    PackAdapter packAdapter;
    ListView packListView;
    String[] packCodes;
    PackItem[] packItems;
    PackInfo[] packs;
    TextView coinsText;
    LinearLayout coinLayout;
    GameDao scoreRepository;
    PackInfoDao packDao;
    Map<String, Integer> remainingDownloads = new HashMap<String, Integer>();
    Map<String, Integer> totalCounts = new HashMap<String, Integer>();

    Map<String, Integer> packPositions = new HashMap<String, Integer>();

    //flag not to show more than one firebase "file no found" error toast
    boolean errorShown = false;

    /**
     * Downloads one image of the pack into localFolder as name + code + ".jpg". remainingDownloads
     * and totalCounts must already hold the pack name, and packPositions must map it to a row.
     * Otherwise unboxing the missing entry throws inside the success callback.
     */
    private void downloadPackFile(PackInfo pack, String code, FirebaseStorage storage, File localFolder )
    {
        try {
            //nom fichier complet local telecharge:
            String filename = pack.getCode() + code + ".jpg";

            File localFile = new File(localFolder, filename);

            // A final copy is kept so the success listener can log the path.
            final String localFilePath = localFile.toString();

            //preparation de la reference pour les images download
            final ContentValues imageValues = new ContentValues();
            // The row values are prepared before the request but inserted only after a successful
            // download.
            imageValues.put("PACK_CODE", pack.getCodeReduit());
            imageValues.put("PATH", localFilePath);
            imageValues.put("CODE", code);

            // The remote path depends on the screen width tier, for example
            // <tier>/<packCode>/<code>.jpg. The local file name does not include the tier.
            String fireStorageURL = "gs://bucket.example/images_cloud/" + SharedPrefs.getScreenWidthTier(this) + "/" + pack.getCodeReduit() + "/" + code + ".jpg";

            storage.getReferenceFromUrl(fireStorageURL).getFile(localFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            Log.i("tata", "file success" + code);

                            Log.e("firebase ", ";local tem file created  created " + localFilePath);

                            //ajouter l'element dans la base de donnees
                            imageDao.deleteImage(code, pack.getCodeReduit());
                            // The old reference for this code was removed just above, so a
                            // re-download leaves a single row per code and pack code.
                            imageDao.insertImage(imageValues);

                            //decrementer le compteur de fichier restant
                            int downloadLeft = remainingDownloads.get(pack.getCode());
                            int totalCount = totalCounts.get(pack.getCode());
                            downloadLeft--;
                            remainingDownloads.put(pack.getCode(), downloadLeft);
                            // The percentage counts every code of the pack, including files
                            // already present locally. For example, with 20 codes and 4 already
                            // present, the count starts at 16, so the first success gives (20 -
                            // 15) * 100 / 20 = 25.
                            packItems[packPositions.get(pack.getCode())].downloadPercent = (int) (Math.floor((totalCount - downloadLeft) * 100.0f / totalCount));

                            packAdapter.notifyDataSetChanged();


                            //si tous les fichiers ont ete charges, debloquer pack
                            if (downloadLeft == 0) {
                                Log.i("tata", "pack Charge");
                                //marquer le pack comme telecharge
                                final ContentValues cv = new ContentValues();
                                // The pack is marked DOWNLOADED only when the last pending file
                                // arrives. A failed file never decrements the count, so the pack
                                // stays ENCOURS.
                                cv.put("DOWNLOAD_STATUT", DownloadState.DOWNLOADED.getCode());
                                packDao.updatePack(pack.getCode(), cv);
                                unlockPack(pack);
                            }

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Log.i("tata", "file failure " + code);
                            // A single toast covers all failing files of the current session.
                            if (!errorShown) {
                                Toast.makeText(PacksActivity.this, R.string.error_firebase_no_file, Toast.LENGTH_LONG).show();
                                errorShown = true;
                            }
                            // Every failure is recorded, even when the toast is suppressed. The
                            // remaining count is left unchanged, and remainingDownloads keeps the
                            // pack name for the life of this activity, so refreshPackList does not
                            // restart the pack here.
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception("Firebase file download error: pack " + pack.getCode() + " fichier:" + code + " error:" + exception.getMessage()));
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds every row on each resume. Positions 0 to packCodes.length - 1 match packCodes and
     * packs. The last two packs slots stay null.
     */
    private void refreshPackList()
    {
        //mise a jour de la pile nombre de diamants restants
        user = userDao.findUser();
        int nbCoins = user.getCoins();
        coinsText.setText(String.valueOf(nbCoins));

        // Two extra slots hold the special rows. With 10 codes there are 12 rows: index 10 is the
        // specific game and index 11 is other games.
        packItems = new PackItem[packCodes.length+2];
        packs = new PackInfo[packCodes.length+2];

        // Download callbacks look up a row by pack name here and write into the current packItems
        // field, so they update the latest list after a refresh.
        packPositions = new HashMap<String, Integer>();

        int foundAvailable = 0;
        int foundCompleted = 0;

        String packCode ="";
        for(int i = 0; i < packCodes.length; i+=1) {


            packCode = packCodes[i];
            packs[i] = packDao.findByCode(packCode);

            //nombre d'etoiles a afficher
            int unlockedCount = scoreRepository.countUnlockedLevels(packs[i].getMode(), packs[i].getCode(), packs[i].getNbLevels());
            int finishedCount = scoreRepository.countFinishedLevelsByPack(packs[i].getMode(), packs[i].getCode());

            String scoreLabel =  getString(R.string.uiPackScoreLabel, unlockedCount, packs[i].getNbLevels());
            boolean unlocked = packs[i].freeToPlay;
            int downloadPercent = 0;

            packPositions.put(packs[i].getCode(), i);

            boolean downloading = false;

            //rendre disponible un pack non debloque mais deja commence (statut ou etoiles)
            if (!packs[i].freeToPlay && (packs[i].getStatut() != UnlockType.LOCKED.getCode() || unlockedCount != 0)) {
                // A pack not flagged unlocked is still shown as available when its STATUT is
                // non-zero (for example, set by a coin purchase) or when it has unlocked levels. Downloads
                // are only started from this branch.
                unlocked = true;
                if (packs[i].imageOnCloud &&
                        (packs[i].getDownloadStatut() == DownloadState.TO_DOWNLOAD.getCode()
                        || packs[i].getDownloadStatut() == DownloadState.ENCOURS.getCode()))
                {
                    downloading = true;
                    //lancer le telechargement s'il n'est pas deja en cours
                    if (!remainingDownloads.containsKey(packs[i].getCode()))
                    {
                        // The containsKey guard stops a later resume from starting a second round
                        // of requests for the same pack. startDownload stores the key before any
                        // request is sent. The returned percentage becomes the row's initial
                        // progress.
                        downloadPercent = startDownload(packs[i] , false);
                        // With every file already here the pack is unlocked at once, before its
                        // row below is built, so the row is not downloading.
                        downloading = remainingDownloads.get(packs[i].getCode()) != 0;
                    }
                }
            }

            boolean completed = false;
            if (finishedCount == packs[i].getNbLevels()){
                completed = true;
            }


            if (unlocked)
            {
                foundAvailable++;
            }

            if (completed)
            {
                foundCompleted ++;
            }


            //pack en cours: disponible mais pas termine
            boolean inProgress = !completed && unlocked;

            //nom du jeu
            int nameLabelResId = getResources().getIdentifier(packs[i].getCodeReduit() + "_label", "string", getPackageName());
            // getIdentifier returns 0 when no "<code>_label" string exists, and getString(0) then
            // throws Resources.NotFoundException. Every pack code needs such a string resource.
            String nameLabel = getResources().getString(nameLabelResId);

            //niveau de difficulte du jeu
            String difficulty;
            // Values 0 to 3 map to labels. Any other value falls back to the easy label, while
            // difficultyLevel keeps the raw value.
            switch (packs[i].getPackDifficulty())
            {
                case 0: difficulty = getString(R.string.difficulty_easy);
                    break;
                case 1: difficulty = getString(R.string.difficulty_medium);
                    break;
                case 2: difficulty = getString(R.string.difficulty_hard);
                    break;
                case 3: difficulty = getString(R.string.difficulty_genius);
                    break;
                default: difficulty = getString(R.string.difficulty_easy);
            }

            //ajout du mot pack devant le nom du jeu
            nameLabel = getString(R.string.uiPackTitle, nameLabel.toUpperCase());

            packItems[i] = new PackItem(nameLabel, packs[i].getCode(), packs[i].getCodeReduit(), unlocked, inProgress, completed, false,
                    scoreLabel, String.valueOf(packs[i].getPrice()), difficulty, packs[i].getPackDifficulty(), downloading, downloadPercent , false, false);
        }

        //si tous les packs disponibles sont termines, mettre le premier pack non disponible comme recommande
        if (foundAvailable == foundCompleted)
        {
            // Only the first locked pack in list order is recommended. The loop stops before the
            // special rows. The condition also holds when no pack is available at all.
            for (int i = 0; i < packCodes.length; i++)
            {
                if (!packItems[i].available)
                {
                    packItems[i].recommended = true;
                    break;
                }
            }
        }



        //ajouter un element special dans la liste des jeux pour rappeler qu'il existe un autre jeu
        packItems[packCodes.length] = new PackItem(getString(R.string.try_specific_game), "orion", "orion", false, false, false, false,
                "",  "", "", 0, false, 0, false, true);

        //ajouter un element special qui donnera acces a tous nos autres jeux
        packItems[packCodes.length+1] = new PackItem(getString(R.string.other_games), "other_games", "other_games", false, false, false, false,
                "",  "", "", 0, false, 0, true, false);

        //création du listview
        packListView = (ListView) findViewById(R.id.packListview);
        // The adapter and listener are recreated on each refresh, so click positions always refer
        // to the new packItems.
        packAdapter = new PackAdapter(this, packItems, mode);
        packListView.setAdapter(packAdapter);
        packListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order of checks matters. The two special rows are built with available and
                // downloading false, so they skip the first two branches and are caught by their
                // own flags. Only pack rows reach the last branch, where position indexes packs.
                if (packItems[position].available  && !packItems[position].downloading) //pack disponible et non en cours de telechargement
                {
                    SoundManager.getInstance().play("select");
                    view.setSelected(true);
                    Intent intent = new Intent(PacksActivity.this, LevelSelectorActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("pack", packItems[position].packId);
                    startActivity(intent);

                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", "pack");
                    bundle.putString("state", "unlocked");
                    bundle.putString("item_id", packItems[position].packId);
                    session.logEvent("select_content", bundle);
                } else if (packItems[position].downloading)
                {
                    Toast.makeText(getApplicationContext(), R.string.pack_download_loading, Toast.LENGTH_LONG).show();
                }
                else if (packItems[position].isOtherGames) //element special: autres jeux
                {
                    SoundManager.getInstance().play("select");
                    view.setSelected(true);

                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", "pack");
                    bundle.putString("item_id", "other_game");
                    session.logEvent("select_content", bundle);
                    openOtherGames();
                }
                else if (packItems[position].isAnimalGame) //element special: jeu specifique
                {
                    SoundManager.getInstance().play("select");
                    view.setSelected(true);

                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", "pack");
                    bundle.putString("item_id", "orion_animal");
                    session.logEvent("select_content", bundle);
                    openSpecificGameLink();
                }
                else //pack verrouille: proposer l'achat
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_type", "pack");
                    bundle.putString("state", "locked");
                    bundle.putString("item_id", packItems[position].packId);
                    session.logEvent("select_content", bundle);
                    showPackPurchaseDialog(packs[position]);
                }
            }
        });
    }

    //J'ouvre le lien du jeu specifique en envoyant une intention
    public void openSpecificGameLink()
    {

        try {
            // ACTION_VIEW with no app able to handle the link throws, and the catch turns that
            // into a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.other_specific_game_link)));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns the starting percentage. This is 0 both when every file must be fetched and when
     * nothing needs fetching; in the second case the pack is unlocked right away.
     */
    public int startDownload(PackInfo pack, boolean forceDownload)
    {
        int percent = 0;

        FirebaseStorage storage = FirebaseStorage.getInstance();

        //dossier de stockage interne des images
        File imagesDir =  getDir("ImagesAndroid", Context.MODE_PRIVATE);

        //marquer le pack comme en train d'etre telecharge
        ContentValues cv = new ContentValues();
        // The status is written before any request, so an interrupted pack stays ENCOURS and can
        // be picked up again by refreshPackList.
        cv.put("DOWNLOAD_STATUT", DownloadState.ENCOURS.getCode());
        packDao.updatePack(pack.getCode(), cv);


        //recherche tous les fichiers du pack
        String[] codes = levelDao.getLevelKeys(pack.getCode());

        int downloadCount = 0;
        boolean[] downloadList = new boolean[codes.length];


        //calcul nombre de fichiers a telecharger et determine les fichiers non encore telecharges
        for (int i=0; i < codes.length; i++) {
            String code = codes[i];

            //on met le flag downloadFile a true pour un fichier qu'on veut forcement telecharger (ex:si suppression manuel d'un fichier)
            boolean downloadFile = false;
            //rechercher l'existence du fichier localement
            ResourceInfo resource = imageDao.findImage(code, pack.getCodeReduit());
            if (resource == null) //fichier n'existe pas
            {
                downloadFile = true;
            } else //fichier existe
            {
                //si le fichier à ete supprimé manuellement depuis le gestionnaire de fichiers
                if (!imageDao.fileExists(resource.getPath())) {
                    imageDao.deleteImage(code, pack.getCodeReduit());
                    downloadFile = true;
                }
                else
                {
                    //verifier la validite de l'image
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath(), options);
                    Log.i("tata", "bitmap corrupt");
                    // inJustDecodeBounds returns no bitmap; an unreadable file leaves outWidth at -1.
                    if (options.outWidth == -1)
                    {
                        downloadFile = true;
                    }
                }
            }

            if (downloadFile) //si non existant localement
            {
                downloadCount++;
                downloadList[i] = true;
            }
            else
            {
                downloadList[i] = false;
            }
        }

        // Both counts are stored before the loop that sends requests, so a success callback always
        // finds the entries for this pack.
        remainingDownloads.put(pack.getCode(), downloadCount);
        // The total is every code of the pack, not only the files being fetched.
        totalCounts.put(pack.getCode(), codes.length);

        //lancer la recuperation des fichiers
        for (int i=0; i < codes.length; i++)
        {
            if (downloadList[i])
            {
                downloadPackFile(pack, codes[i], storage, imagesDir);
            }
        }

        //si tous les fichiers sont deja presents, debloquer le pack pour l'utilisateur
        if (downloadCount == 0)
        {
            // Nothing is pending, so no success callback will run. The pack must be marked
            // downloaded and unlocked here.
            ContentValues cv2 = new ContentValues();
            cv2.put("DOWNLOAD_STATUT", DownloadState.DOWNLOADED.getCode());
            packDao.updatePack(pack.getCode(), cv2);
            //rendre le pack disponible
            unlockPack(pack);
        }
        else
        {
            //calculer le pourcentage de download
            int downloadLeft = remainingDownloads.get(pack.getCode());
            int totalCount = totalCounts.get(pack.getCode());
            // For example, 12 codes with 3 to download gives (12 - 3) * 100 / 12 = 75.
            percent = (int)(Math.floor((totalCount-downloadLeft)*100.0f/totalCount));
        }

        return percent;
    }

    //rendre un pack disponible pour l'utilisateur
    public void unlockPack(PackInfo pack)
    {
        // Returns quietly on a null pack, or on a row refreshPackList has not built yet. A pack
        // whose name is not in packPositions would fail on unboxing below.
        if (packPositions == null || pack == null || packItems[packPositions.get(pack.getCode())] == null)
        {
            return;
        }

        //fin du telechargement
        packItems[packPositions.get(pack.getCode()).intValue()].downloading = false;
        //marquer le pack en cours et disponible
        packItems[packPositions.get(pack.getCode()).intValue()].inProgress = true;
        // Only the in-memory row changes here. Callers write DOWNLOAD_STATUT to the database
        // themselves.
        packItems[packPositions.get(pack.getCode()).intValue()].available = true;
        packAdapter.notifyDataSetChanged();
    }



    /**
     * Chooses the dialog by balance against price. A balance equal to the price counts as enough.
     */
    public void showPackPurchaseDialog(PackInfo pack)
    {
        String welcomePackCode;
        if ("relax".equals(mode))
        {
            welcomePackCode = "r_welcome";
        } else
        {
            welcomePackCode = "g_welcome";
        }
        scoreRepository.countFinishedLevelsByPack(pack.mode, welcomePackCode);
        final androidx.appcompat.app.AlertDialog dialog ;
        TextView buttonOk;

        //s'il n'a pas suffisamment de diamants
        if (user.getCoins() < pack.getPrice())
        {
            //je lui propose d'acheter des diamants dans la boutique
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PacksActivity.this, R.style.AlertDialogInfo);

            LayoutInflater inflater = getLayoutInflater();
            int dialogLayout = R.layout.dialog_buypack_not_enough_coins;

            View alertDialogView = inflater.inflate(dialogLayout, null);
            builder.setView(alertDialogView);

            dialog = builder.create();

            //si l'utilisateur clique sur ok
            buttonOk = (TextView) alertDialogView.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", pack.getCode());
                    bundle.putInt("value", pack.getPrice());
                    session.logEvent("packs_click_more_diamonds", bundle);

                    Intent intent = new Intent(PacksActivity.this, ShopActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else //s'il a assez de diamants pour acheter le jeu au complet
        {
            //Il peut acheter le jeu contre des diamants
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PacksActivity.this, R.style.AlertDialogInfo);

            LayoutInflater inflater = getLayoutInflater();
            int dialogLayout = R.layout.dialog_confirm_buypack_coins;

            View alertDialogView = inflater.inflate(dialogLayout, null);
            builder.setView(alertDialogView);

            dialog = builder.create();

            //si l'utilisateur clique sur cancel
            TextView buttonCancel = (TextView) alertDialogView.findViewById(R.id.buttonCancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView buyText =  (TextView)alertDialogView.findViewById(R.id.buypack_nb_coins);
            buyText.setText(getString(R.string.buypack_nb_coins, pack.getPrice()));

            //si l'utilisateur clique sur ok
            buttonOk = (TextView) alertDialogView.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //si l'utilisateur a assez de diamants
                    if (user.getCoins() - pack.getPrice() >= 0) {
                        user.setCoins(user.getCoins() - pack.getPrice());
                        persistCoins();

                        //loguer l'achat par fireanalytics
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "coins_buypack");
                        bundle.putInt("value", pack.getPrice());
                        bundle.putString("virtual_currency_name", "coins");
                        session.logEvent("spend_virtual_currency", bundle);

                        //ajouter la nouvelle propriete d'utilisateur
                        Bundle bundleProp = new Bundle();
                        bundleProp.putString("diamants", String.valueOf(user.getCoins()));
                        session.setUserProperties(bundleProp);

                        //mise a jour affichage du nombre de diamants
                        int nbCoins = user.getCoins();
                        coinsText.setText(String.valueOf(nbCoins));

                        //debloquer le jeu par l'utilisateur
                        final ContentValues cv = new ContentValues();
                        // A non-zero STATUT makes refreshPackList treat the pack as available.
                        cv.put("STATUT", UnlockType.COINS.getCode());
                        packDao.updatePack(pack.getCode(), cv);
                        // The row shows as downloading before startDownload runs. If every file is
                        // already present, startDownload unlocks it immediately and clears the
                        // flag.
                        packItems[packPositions.get(pack.getCode())].downloading = true;
                        packAdapter.notifyDataSetChanged();

                        startDownload(pack, true);
                        dialog.dismiss();
                    }
                }
            });
        }


        dialog.show();
    }



    protected void persistCoins()
    {
        //solde negatif: ne rien enregistrer
        if (user.getCoins() < 0)
        {
            // With a negative balance, neither the database nor the on-screen counter is updated.
            return;
        }
        //mettre a jour la base de donnees
        ContentValues cv = new ContentValues();
        cv.put("COINS", user.getCoins());
        userDao.updateUser(user.getId(), cv, false);

        //mettre a jour l'ecran nombre de point
        coinsText.setText(String.valueOf(user.getCoins()));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setupViews();
        Log.i("tata_activity", "PacksActivity onCreate");

        //recevoir le mode de jeu
        mode = getIntent().getStringExtra("mode");

        //definir un fond d'ecran d'arriere plan pour cette activite
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_squelette);
        layout.setBackgroundResource(R.drawable.fond_appli_general);


        // The intent must carry "mode", since equals is called on it. Any value other than "relax"
        // selects the game packs.
        if (mode.equals("relax"))
        {
            packCodes = relaxPackCodes;
        } else{
            packCodes = geniusPackCodes;
        }

        //inflate de ma vue content_packs dans le layout stub
        ViewStub vs = (ViewStub) findViewById(R.id.layout_stub);
        vs.setLayoutResource(R.layout.content_packs);
        vs.inflate();

        //charger le banner
        super.loadBanner(false);


        //ajout action listener au clic de l'icone home
        ImageView iconHome = (ImageView) findViewById(R.id.icon_home);
        coinsText = (TextView) findViewById(R.id.textNumberCoins);
        coinLayout = (LinearLayout) findViewById(R.id.coinLayout);

        iconHome.setOnClickListener(new View.OnClickListener(){
            public void onClick(View viewParam){
                Intent mainIntent = new Intent(PacksActivity.this, HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PacksActivity.this.startActivity(mainIntent);
                PacksActivity.this.finish();
            }
        });

        //recuperer les scores et les paquets
        scoreRepository = CheckoutApplication.from(this).gameDao;
        packDao = CheckoutApplication.from(this).packInfoDao;


        //verifier les packs telecharges et marquer comme en cours ceux auxquels il manque un fichier
        for(int i = 0; i < packCodes.length; i+=1) {
            PackInfo pack = packDao.findByCode(packCodes[i]);

            // Only packs marked DOWNLOADED are checked. The first missing or invalid file is
            // enough to set the pack back to ENCOURS, and onResume then runs refreshPackList after
            // this method.
            if (pack.getDownloadStatut() == DownloadState.DOWNLOADED.getCode())
            {
                //verifier qu'il n'y a pas un fichier qui manque
                boolean filesOk = true;
                //recherche tous les fichiers du pack
                String[] codes = levelDao.getLevelKeys(pack.getCode());
                for (String code : codes)
                {
                    //rechercher l'existence du fichier localement
                    ResourceInfo resource = imageDao.findImage(code, pack.getCodeReduit());
                    if (resource != null) //fichier existe
                    {
                        // The stale reference is removed so that startDownload later treats this
                        // code as missing.
                        if (!imageDao.fileExists(resource.getPath())) //si fichier reference mais invalide
                        {
                            //supprimer la reference du fichier
                            imageDao.deleteImage(code, pack.getCodeReduit());
                            filesOk = false;
                            break;
                        }
                    } else //fichier n'existe pas
                    {
                        filesOk = false;
                        break;
                    }
                }

                if (!filesOk) //si des fichiers manquent, marquer le pack comme en cours
                {
                    final ContentValues cv = new ContentValues();
                    cv.put("DOWNLOAD_STATUT", DownloadState.ENCOURS.getCode());
                    packDao.updatePack(pack.getCode(), cv);
                }

            }

        }

        coinLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                Intent shopIntent = new Intent(PacksActivity.this, ShopActivity.class);
                startActivityForResult(shopIntent, 3);

            }
        });
    }


    @Override
    protected void onDestroy()
    {
        Log.i("tata_activity", "PacksActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so at most one download failure toast appears per visible
        // session.
        errorShown = false;
        refreshPackList();
    }


    /**
     * Holds the display state of one list row. The special rows use isOtherGames or isAnimalGame
     * and are never available.
     */
    public class PackItem
    {
        public String title;
        public String scoreLabel;
        public boolean available;
        public boolean recommended;
        public boolean inProgress;
        public String subtitle;
        public String difficultyLabel;
        public int difficultyLevel;

        public boolean downloading; //champ qui indique si le pack est en cours de telechargement
        public int downloadPercent; //champ qui indique le pourcentage téléchargement
        public int spareValue;
        public boolean completed;

        public String packId;
        public String packCode;
        public boolean isOtherGames;
        public boolean isAnimalGame;

        public PackItem(String title, String packId, String packCode, boolean available, boolean inProgress, boolean completed, boolean recommended, String scoreLabel, String price, String difficultyLabel, int difficultyLevel, boolean downloading, int downloadPercent, boolean isOtherGames, boolean isAnimalGame)
        {
            this.title = title;
            this.packId = packId;
            this.packCode = packCode;
            this.available = available;
            this.scoreLabel = scoreLabel;
            // The price string is kept as the subtitle. Special rows pass an empty string.
            this.subtitle = price;
            this.isOtherGames = isOtherGames;
            this.isAnimalGame = isAnimalGame;

            //niveau de difficulte du jeu
            this.difficultyLevel = difficultyLevel;
            this.difficultyLabel = difficultyLabel;

            this.downloading = downloading;
            this.downloadPercent = downloadPercent;
            this.spareValue = 0;

            this.inProgress = inProgress;
            this.completed = completed;
            this.recommended = recommended;
        }
    }


    //J'ouvre le lien vers nos autres jeux en envoyant une intention
    @Override
    public void openOtherGames()
    {
        try {
            // As with the specific game link, a missing handler for ACTION_VIEW ends in the toast
            // below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.other_games_link)));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }
    }

}
