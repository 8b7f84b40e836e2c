/*
 * Shows which plan the stored flags grant, and starts purchases through the IabHelper kept on the
 * application object. A click turns a TipoPlanoProduto into a purchase request whose SKU is the
 * constant's name and whose payload is a fresh UUID. onIabPurchaseFinished receives the outcome. A
 * successful payload not yet recorded is stored as a Compra linked to the product for that SKU,
 * and that product is created first when absent. The SKU's flag is then set and the plan text
 * refreshed.
 */
package elrevik.learn.infraestrutura.gui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import elrevik.learn.CanGameApplication;
import elrevik.learn.R;
import elrevik.learn.infraestrutura.dao.Prefs;
import elrevik.learn.infraestrutura.gui.fragment.ChoiseLicencaDialog;
import elrevik.learn.loja.dao.CompraDAO;
import elrevik.learn.loja.dao.ProdutoDAO;
import elrevik.learn.loja.dominio.Compra;
import elrevik.learn.loja.dominio.Plano;
import elrevik.learn.loja.dominio.Produto;
import elrevik.learn.loja.dominio.TipoPlanoProduto;
import elrevik.learn.util.IabHelper;
import elrevik.learn.util.IabResult;

/**
 * The store: shows the current plan and buys the plan chosen in ChoiseLicencaDialog, or the
 * characters or boards, through the billing service. A confirmed purchase is recorded once and sets
 * its flag.
 */
public class StoreActivity extends BaseActivity implements IabHelper.OnIabPurchaseFinishedListener {

    /**
     * Assigned in onCreate before the first mostrarPlano, which writes to it.
     */
    private TextView txvPlano;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setUpToolBar(getString(R.string.store));
        // The helper lives on the application object, so it is created only when no earlier screen
        // has made one. This runs before any button can be clicked.
        if (CanGameApplication.getInstance().getmHelper() == null) {
            CanGameApplication.getInstance().setmHelper(new IabHelper());
        }
        txvPlano = (TextView) findViewById(R.id.txvPlano);
        mostrarPlano();
        findViewById(R.id.btnPlanos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiseLicencaDialog.show(getSupportFragmentManager(), new ChoiseLicencaDialog.Callback() {
                    @Override
                    public void onChoiseLicenca(Plano plano) {
                        // The chosen plan goes through comprar, so picking the free plan starts
                        // nothing.
                        comprar(plano.getTipoPlanoProduto());
                    }
                });
            }
        });
        comprarAoClicar(R.id.btnPersonagens, TipoPlanoProduto.PERSONAGENS);
        comprarAoClicar(R.id.btnQuadros, TipoPlanoProduto.QUADROS);
    }

    private void comprarAoClicar(int botao, final TipoPlanoProduto tipo) {
        findViewById(botao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comprar(tipo);
            }
        });
    }

    private void mostrarPlano() {
        // Premium wins over promotional. With both flags true the text is PREMIUM_ONE, and with
        // neither it is FREE_VERSION, in the enum's string form.
        txvPlano.setText(String.valueOf(Prefs.getBoolean(this, "mIsPremium") ? TipoPlanoProduto.PREMIUM_ONE
                : Prefs.getBoolean(this, "mLicencaPromocional") ? TipoPlanoProduto.PROMOTIONAL : TipoPlanoProduto.FREE_VERSION));
    }

    /**
     * The free plan is not bought: a subscription is cancelled in the store's own app.
     */
    private void comprar(TipoPlanoProduto tipo) {
        if (tipo != null && tipo != TipoPlanoProduto.FREE_VERSION) {
            // The SKU is the constant's name. The random payload is what hasPayloadInDatabase
            // later matches, so one purchase is not recorded twice.
            CanGameApplication.getInstance().getmHelper().launchPurchaseFlow(tipo.name(), UUID.randomUUID().toString(), this);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, String sku, String payload) {
        CompraDAO compraDAO = new CompraDAO(this);
        // A failure and an already recorded payload both end here. Each shows the result's message
        // and sets no flag.
        if (result.isFailure() || compraDAO.hasPayloadInDatabase(payload)) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ProdutoDAO produtoDAO = new ProdutoDAO(this);
        Produto produto = produtoDAO.recuperarProdutoPorSKU(sku);
        // An id of 0 marks a product with no stored row. It is saved with the SKU as its name, and
        // the id that salvar returns is set so the Compra refers to the new row.
        if (produto.getId() == 0) {
            produto.setSku(sku);
            produto.setNomeProduto(sku);
            produto.setId(produtoDAO.salvar(produto));
        }
        Compra compra = new Compra();
        compra.setProduto(produto);
        compra.setPayload(payload);
        compra.setDataHora(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        compraDAO.salvar(compra);
        // sku must equal a constant's name, because valueOf throws otherwise. FREE_VERSION has no
        // case and sets no flag.
        switch (TipoPlanoProduto.valueOf(sku)) {
            case PREMIUM_ONE:
                Prefs.setBoolean(this, "mIsPremium", true);
                break;
            case PROMOTIONAL:
                Prefs.setBoolean(this, "mLicencaPromocional", true);
                break;
            case PERSONAGENS:
                Prefs.setBoolean(this, "mHasBoughtPersonagens", true);
                break;
            case QUADROS:
                Prefs.setBoolean(this, "mHasBoughtQuadros", true);
                break;
        }
        // Refreshes the text after a flag may have changed.
        mostrarPlano();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_jogo_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_jogo_help) {
            startActivity(new Intent(this, HelpStoreActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
