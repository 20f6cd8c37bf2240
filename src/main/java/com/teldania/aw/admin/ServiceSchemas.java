/*
 * Holds a service's name with the DTD and root element for its input and for its output, all set
 * once by the constructor and read back by getters; no value is checked, so null arguments come
 * back as null.
 */
package com.teldania.aw.admin;

public class ServiceSchemas {

	private String _name;
	private String _inputDTD;
	private String _inputRootElement;
	private String _outputDTD;
	private String _outputRootElement;

	public ServiceSchemas(String name, String inputDTD, String inputRootElement, String outputDTD,
			String outputRootElement) {
		_name = name;
		_inputDTD = inputDTD;
		_inputRootElement = inputRootElement;
		_outputDTD = outputDTD;
		_outputRootElement = outputRootElement;
	}

	public String getName() {
		return _name;
	}

	public String getInputDtd() {
		return _inputDTD;
	}

	public String getInputRootElement() {
		return _inputRootElement;
	}

	public String getOutputDtd() {
		return _outputDTD;
	}

	public String getOutputRootElement() {
		return _outputRootElement;
	}
}
