package norterex;

final class KeyStrokeMappingFactory implements SettingsFactory {

    /**
     * Empty instance that the settings registry fills through load.
     */
    public Settings3 create() {
        return new KeyStrokeMapping();
    }
}
