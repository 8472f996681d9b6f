/*
 * Robolectric tests for push handling and meal upload. MyFirebaseMessagingService is created as a
 * service and given hand-built RemoteMessages. The checks cover whether MyJobService is started,
 * whether a notification is posted and where tapping it leads. The tap intent is then used to
 * build ActivityPushNotification. A second test saves a meal list through MealService and reads
 * the same database path back.
 */
package br.com.braleria.principal;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import br.com.braleria.principal.activity.ActivityPushNotification;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.service.MealService;
import br.com.braleria.principal.service.MyFirebaseMessagingService;
import br.com.braleria.principal.service.MyJobService;
import br.com.braleria.principal.util.Util;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The "gcm.n.e" flag is set only when a title is given, so a null title yields a data-only
     * message. The priority key is added only when non-null.
     */
    private static RemoteMessage mensagem(String titulo, String corpo, String prioridade) {
        Bundle b = new Bundle();
        b.putString("from", "/topics/saude");
        if (titulo != null) b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", titulo);
        b.putString("gcm.n.body", corpo);
        if (prioridade != null) b.putString("google.delivered_priority", prioridade);
        return new RemoteMessage(b);
    }

    private static String texto(ActivityPushNotification a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mensagemPublicaNotificacaoQueAbreATelaEPrioridadeIniciaJob() {
        Application app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService servico = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // só dados, sem notificação: nada é publicado, mas a prioridade inicia o job
        servico.onMessageReceived(mensagem(null, null, "high"));
        // A data-only message at high priority still starts the job, but posts no notification.
        assertEquals(MyJobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        RemoteMessage semPrioridade = mensagem("Aviso", "Beba água", null);
        // With no delivered-priority key, getPriority returns 0, and no job is started.
        assertEquals(0, semPrioridade.getPriority());
        servico.onMessageReceived(semPrioridade);
        assertNull(shadowOf(app).getNextStartedService());

        servico.onMessageReceived(mensagem("Lembrete", "Hora da pesagem semanal", "high"));
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());

        List<Notification> notificacoes = shadowOf(nm).getAllNotifications();
        // Exactly one notification is listed, and it carries the latest message's title and text
        // on the default channel.
        assertEquals(1, notificacoes.size());
        Notification n = notificacoes.get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Lembrete", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Hora da pesagem semanal", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // o toque na notificação abre a tela com título, corpo e a data de hoje
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityPushNotification.class.getName(), toque.getComponent().getClassName());
        ActivityPushNotification tela = Robolectric.buildActivity(ActivityPushNotification.class, toque).setup().get();
        assertEquals("Lembrete", texto(tela, R.id.messageBodyTitulo_));
        assertEquals("Hora da pesagem semanal", texto(tela, R.id.messageBodyMSG_));
        assertEquals(Util.formatarData(new Date()), texto(tela, R.id.tvData));
    }

    @Test
    public void salvarRefeicoesGravaListaEmMealEmail() {
        List<Meal> lista = Arrays.asList(new Meal(), new Meal());
        MealService.getInstance().save(lista, "ana@exemplo.com");
        // assertSame requires the very list object to be read back at meal/<email>.
        assertSame(lista, FirebaseDatabase.getInstance().getReference().child("meal").child("ana@exemplo.com").getValue());
    }
}
