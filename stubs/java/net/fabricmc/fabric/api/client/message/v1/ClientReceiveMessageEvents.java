// Stand-in for Fabric API's received-message events: CHAT for players' chat, GAME for system and action bar text.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

/**
 * Only CHAT and GAME are here; Fabric API also has the ALLOW_, MODIFY_GAME and CANCELED message
 * events.
 */
public final class ClientReceiveMessageEvents {

    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signedMessage, sender, params, time) -> {
        listeners.forEach(listener -> listener.onReceiveChatMessage(message, signedMessage, sender, params, time));
    });

    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
        listeners.forEach(listener -> listener.onReceiveGameMessage(message, overlay));
    });

    public interface Chat {
        void onReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender,
                class_2556.class_7602 params, Instant receptionTimestamp);
    }

    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
