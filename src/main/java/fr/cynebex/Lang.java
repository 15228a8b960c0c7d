/*
 * Supplies the label strings for the settings page and the player action panel in French, English,
 * Spanish, German or Russian. Each public method hands its five translations to t, which picks one
 * on every call from the current value of class_310.method_1551().field_1690.field_1883. Nothing
 * is cached, so labels follow that value as it changes.
 */
package fr.cynebex;

import net.minecraft.class_310;

public class Lang {

    // ============ Settings Page ============

    public static String settings() {
        // Arguments go in t's parameter order: French, English, Spanish, German, Russian. Swapping
        // two of them puts the wrong text on screen.
        return t("Parametres", "Settings", "Ajustes", "Einstellungen", "Настройки");
    }

    public static String emojis() {
        return t("Emojis", "Emojis", "Emojis", "Emojis", "Эмодзи");
    }

    public static String enabled() {
        return t("Active", "Enabled", "Activado", "Aktiviert", "Включено");
    }

    public static String disabled() {
        return t("Desactive", "Disabled", "Desactivado", "Deaktiviert", "Отключено");
    }

    public static String width() {
        return t("Largeur", "Width", "Ancho", "Breite", "Ширина");
    }

    public static String height() {
        return t("Hauteur", "Height", "Alto", "Höhe", "Высота");
    }

    public static String moveChat() {
        return t("Deplacer le chat", "Move chat", "Mover chat", "Chat verschieben", "Переместить чат");
    }

    public static String close() {
        return t("Fermer", "Close", "Cerrar", "Schließen", "Закрыть");
    }

    public static String moveDrag() {
        return t("Cliquez et deplacez le chat", "Click and drag the chat", "Haga clic y arrastre el chat", "Klicken und Chat ziehen", "Нажмите и перетащите чат");
    }

    public static String moveConfirm() {
        return t("Echap pour valider", "Escape to confirm", "Escape para confirmar", "Escape zum Bestätigen", "Escape для подтверждения");
    }

    // ============ Player Action Screen ============

    public static String privateMessage() {
        return t("Message prive", "Private message", "Mensaje privado", "Privatnachricht", "Личное сообщение");
    }

    public static String report() {
        return t("Signaler", "Report", "Reportar", "Melden", "Пожаловаться");
    }

    // ============ Helper ============

    private static String t(String french, String en, String es, String de, String ru) {
        String lang = class_310.method_1551().field_1690.field_1883;
        // Prefix tests accept any regional variant, so both "fr_fr" and "fr_ca" give French. The
        // test is case-sensitive.
        if (lang.startsWith("fr")) return french;
        if (lang.startsWith("es")) return es;
        if (lang.startsWith("de")) return de;
        if (lang.startsWith("ru")) return ru;
        // Any value without one of the four prefixes falls back to English.
        return en;
    }
}
