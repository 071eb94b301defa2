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
}
