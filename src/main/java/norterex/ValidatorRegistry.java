package norterex;

/**
 * Interface allowing to register validators.
 */

public interface ValidatorRegistry
{
	 /**
	  * Links a validator to the form field it checks.
	  */
	 void register( FormField field, Validator2 validator );

	 default void add( FormField field, Validator2 validator )
	 {
		 register( field, validator );
	 }

	 default void addValidator( FormField field, Validator2 validator )
	 {
		 register( field, validator );
	 }

	 /**
	  * Registers the validator for the field, so a change of the field validates it again.
	  */
	 default void bindControls( FormField field, Validator2 validator )
	 {
		 register( field, validator );
	 }
}
