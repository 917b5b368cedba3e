// Stand-in for the workflow engine's QVTOTransformationJobConfiguration, the configuration of a
// QVT-O transformation job. The SAMM-to-PCM configuration only holds it; nothing of it is called.
package de.uka.ipd.sdq.workflow.mdsd.emf.qvto;

public class QVTOTransformationJobConfiguration {
}
