// Stand-in for the generated implementation of the SAMM metamodel, which no registry serves.
package eu.mirinor.samm;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The base of every typed class of the metamodel. The metamodel is model/samm.ecore: one package
 * for each Java package, whose nsURI is that Java package's name. An object's EClass is the one
 * named as its class in that package, and its getters and setters read and write the features of
 * that EClass. The packages register themselves when the first object is made or the first
 * factory is used, each with a factory that makes the typed classes, so the models save as XMI
 * and load back into the same classes.
 */
public abstract class SammObject extends DynamicEObjectImpl {

	/** The file extensions of the SAMM models, each read and written as XMI */
	private static final String[] MODEL_EXTENSIONS = { "samm_repository", "samm_seff", "samm_qosannotation",
			"samm_servicearchitecturemodel", "samm_hardware", "samm_targetenvironment", "samm_usagemodel" };

	/** Makes the typed class named by the package's nsURI and the EClass's name */
	private static class TypedFactory extends EFactoryImpl {
		/**
		 * Unlike EFactoryImpl, which makes a dynamic object for any concrete EClass of its
		 * package, this factory throws when no Java class of the nsURI-and-name exists or it
		 * cannot be made.
		 */
		@Override
		public EObject create(EClass eClass) {
			try {
				return (EObject) Class.forName(eClass.getEPackage().getNsURI() + "." + eClass.getName())
						.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("The class " + eClass.getName() + " is not a SAMM type.", e);
			}
		}
	}

	static {
		// In a resource set, so that the references to Ecore's own types resolve
		Resource metamodel = new EcoreResourceFactoryImpl().createResource(URI.createURI("samm.ecore"));
		new ResourceSetImpl().getResources().add(metamodel);
		try (InputStream input = SammObject.class.getResourceAsStream("/model/samm.ecore")) {
			metamodel.load(input, null);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		for (EPackage ePackage : ((EPackage) metamodel.getContents().get(0)).getESubpackages()) {
			ePackage.setEFactoryInstance(new TypedFactory());
			EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
		}
		for (String extension : MODEL_EXTENSIONS) {
			Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(extension, new XMIResourceFactoryImpl());
		}
	}

	/** Registers the metamodel, if that was not done yet, and gives back the factory */
	public static <T> T register(T factory) {
		return factory;
	}

	protected SammObject() {
		eSetClass((EClass) EPackage.Registry.INSTANCE.getEPackage(getClass().getPackageName())
				.getEClassifier(getClass().getSimpleName()));
	}

	/** For the types whose EClass has a name */
	public String getName() {
		return (String) get("name");
	}

	/** For the types whose EClass has a name */
	public void setName(String name) {
		set("name", name);
	}

	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	/** Java enumerations are stored as the literal of the same name of the feature's EEnum */
	protected void set(String feature, Object value) {
		EStructuralFeature structuralFeature = eClass().getEStructuralFeature(feature);
		eSet(structuralFeature, value instanceof Enum
				? ((EEnum) structuralFeature.getEType()).getEEnumLiteral(((Enum<?>) value).name()) : value);
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}
}
