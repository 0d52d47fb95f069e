#!/usr/bin/env python3
"""Stand-in for the electricity distributor's web service.

The real service can't be had here, so this small HTTPS server answers the
routes the app calls, written from the app's callers (the activities, the
services/*Servicio classes and the domain classes that Gson fills).  Answers
are computed from stubs/data.json and the request; the data is loaded once at
start, kept in memory and changed by payments and registrations while the
server runs, and never written back.

It reads the port from ../src/main/assets/config.properties, listens on
127.0.0.1 with the certificate the app pins (../src/main/assets/CER_APP.cer)
and the key beside this file (server.key), prints "listening on PORT" when
ready and runs until stopped.  Standard library only:

    python3 stubs/server.py
"""
import datetime
import json
import os
import ssl
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'src', 'main', 'assets')
CONFIG_FILE = os.path.join(ASSETS, 'config.properties')
CERT_FILE = os.path.join(ASSETS, 'CER_APP.cer')
KEY_FILE = os.path.join(HERE, 'server.key')
DATA_FILE = os.path.join(HERE, 'data.json')


class Answer(Exception):
    """Ends a request early with an HTTP status and {"Message": ...} (the app's ErrorResponse)."""

    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def read_port():
    with open(CONFIG_FILE, encoding='utf-8') as f:
        for line in f:
            key, sep, value = line.partition('=')
            if sep and key.strip() == 'port':
                return int(value.strip())
    raise SystemExit('no port in ' + CONFIG_FILE)


def cents(amount):
    return int(round(float(amount) * 100))


def money(amount_in_cents):
    return round(amount_in_cents / 100, 2)


def doc_key(doc):
    """Documents compare without dashes or spaces: 001-1234567-8 is 00112345678."""
    return str(doc).replace('-', '').replace(' ', '').upper()


def parse_day(text, name):
    """A y-M-d bound as the app writes it (2026-3-5); empty means open."""
    if not text:
        return None
    try:
        year, month, day = (int(part) for part in text.strip().split('-'))
        return datetime.date(year, month, day)
    except ValueError:
        raise Answer(400, 'Invalid date in %s: %s' % (name, text))


def in_range(iso_day, since, until):
    day = datetime.date.fromisoformat(iso_day)
    return (since is None or day >= since) and (until is None or day <= until)


class Service:
    """The distributor's side: contracts, users and what the app asked for."""

    def __init__(self, data):
        self.contracts = {c['nic']: c for c in data['contratos']}
        self.users = {u['usuario']: u for u in data['usuarios']}
        self.user_registrations = {}       # GUID_REGISTRO -> profile sent by the app
        self.recurring_registrations = {}  # GUID_REGISTRO -> recurring payment request
        self.next_reference = 80000001
        self.lock = threading.Lock()
        self.routes = {
            'registrousuario': self.registro_usuario,
            'consultardeuda': self.consultar_deuda,
            'contratosporidentidad': self.contratos_por_identidad,
            'aplicarpagodetallado': self.aplicar_pago_detallado,
            'registropagorecurrente': self.registro_pago_recurrente,
            'controlacceso': self.control_acceso,
            'consumos/getbynis': self.consumos,
            'reciboscobradosporsuministros/getbynis': self.recibos_cobrados,
        }

    def answer(self, raw_path, form=''):
        parts = urlsplit(raw_path)
        route = self.routes.get(parts.path.strip('/').lower())
        if route is None:
            raise Answer(404, 'No route for ' + parts.path)
        query = parse_qs(parts.query + '&' + form, keep_blank_values=True)
        with self.lock:
            return route(query)

    # --- helpers -----------------------------------------------------------

    @staticmethod
    def param(query, name):
        if name not in query:
            raise Answer(400, 'Missing parameter: ' + name)
        return query[name][0]

    def json_param(self, query, name, root):
        try:
            value = json.loads(self.param(query, name))
        except ValueError:
            raise Answer(400, 'Parameter %s is not JSON' % name)
        if not isinstance(value, dict) or not isinstance(value.get(root), dict):
            raise Answer(400, 'Parameter %s lacks the object %s' % (name, root))
        return value[root]

    @staticmethod
    def pending_total(contract):
        return money(sum(cents(b['MontoDeuda']) for b in contract['facturas']))

    @staticmethod
    def bill_out(bill, now):
        """A pending bill as _Deuda; the data file may leave out the usual values."""
        return dict({'FechaConsulta': now, 'Obligatoria': False, 'TipoDeuda': 'FACTURA',
                     'DeudaExcedente': 0, 'DeudaSubsidiada': 0}, **bill)

    @staticmethod
    def card_out(card):
        return {key: card[key] for key in
                ('mes', 'ano', 'numeroTarjetastr', 'ultimosDigitos', 'nombreTarjeta')}

    # --- routes ------------------------------------------------------------

    def registro_usuario(self, query):
        profile = self.json_param(query, 'jsonRegistroUsuario', 'RegistroUsuario')
        if str(profile.get('nic', '')) not in self.contracts:
            return {'CodigoRespuesta': 'RT103',
                    'DescripcionRespuesta': 'EL NIC INDICADO NO EXISTE'}
        guid = str(uuid.uuid4())
        self.user_registrations[guid] = profile
        return {'CodigoRespuesta': 'RT101', 'DescripcionRespuesta': 'REGISTRO EXITOSO',
                'RegistroUsuario': {'GUID_REGISTRO': guid}}

    def consultar_deuda(self, query):
        contract = self.contracts.get(self.param(query, 'nic').strip())
        if contract is None:
            return {'ResultadoConsulta': {'CodigoRespuesta': 'RC002',
                                          'DescripcionRespuesta': 'EL NIC CONSULTADO NO EXISTE'}}
        now = datetime.datetime.now().strftime('%Y-%m-%dT%H:%M:%S')
        subsidised = contract['subsidiado']
        return {
            'DireccionServicioResumida': contract['direccionResumida'],
            'ResultadoConsulta': {
                'CodigoRespuesta': 'RC004' if subsidised else 'RC001',
                'DescripcionRespuesta': 'CLIENTE SUBSIDIADO' if subsidised else 'CONSULTA EXITOSA',
                'NombreTitular': contract['titular'],
                'DireccionServicio': contract['direccion'],
                'EsClienteSubsidiado': subsidised,
                'DetalleDeuda': {'Deuda': [self.bill_out(b, now) for b in contract['facturas']]},
            },
            'tarjetasCliente': [self.card_out(t) for t in contract['tarjetas']],
        }

    def contratos_por_identidad(self, query):
        doc_type = self.param(query, 'tipdoc').strip().upper()
        doc = doc_key(self.param(query, 'docid'))
        found = [c for c in self.contracts.values()
                 if c['tipoDocumento'] == doc_type and doc_key(c['documento']) == doc]
        if not found:
            return {'CodigoRespuesta': 'RT108',
                    'DescripcionRespuesta': 'NO EXISTEN CONTRATOS ASOCIADOS AL DOCUMENTO'}
        return {'CodigoRespuesta': 'RC001', 'DescripcionRespuesta': 'CONSULTA EXITOSA',
                'NombreCliente': found[0]['titular'], 'Direccion': found[0]['direccion'],
                'ContratosPorIdentidad': [{'Nic': c['nic'], 'Monto': self.pending_total(c)}
                                          for c in found]}

    def aplicar_pago_detallado(self, query):
        root = self.json_param(query, 'jsonPagoDetallado', 'PagoDetallado')
        detail = root.get('DetallePago') or {}

        def result(code, description, **extra):
            return {'AplicarPagoResponse': {'AplicarPagoResult': dict(
                CodRespuesta=code, DescRespuesta=description, **extra)}}

        contract = self.contracts.get(str(detail.get('Nic', '')))
        card = None
        if contract is not None:
            try:
                digits = int(str(detail.get('NumeroTarjeta', '')))
            except ValueError:
                digits = None
            card = next((t for t in contract['tarjetas'] if t['ultimosDigitos'] == digits), None)
        if card is None:
            return result('14', 'TARJETA NO REGISTRADA PARA ESTE CONTRATO')
        if detail.get('FechaVencimiento') != '%02d-%d' % (card['mes'], card['ano']):
            return result('N7', 'FECHA DE VENCIMIENTO INCORRECTA')

        # Each Pago pays the pending bills in order, oldest first; only the last one may
        # be partial, and only on an Abonable bill.
        payments = detail.get('Pago') or []
        bills = contract['facturas']
        amounts = []
        for i, payment in enumerate(payments):
            if i >= len(bills) or payment.get('SimboloVar') != bills[i]['SVAR']:
                return result('12', 'TRANSACCION INVALIDA: FACTURA FUERA DE ORDEN O INEXISTENTE')
            try:
                paid = cents(payment.get('Monto'))
            except (TypeError, ValueError, OverflowError):
                return result('12', 'TRANSACCION INVALIDA: MONTO NO VALIDO')
            owed = cents(bills[i]['MontoDeuda'])
            partial_ok = bills[i]['Abonable'] and i == len(payments) - 1
            if paid <= 0 or paid > owed or (paid < owed and not partial_ok):
                return result('12', 'TRANSACCION INVALIDA: MONTO NO VALIDO')
            amounts.append(paid)
        if not amounts:
            return result('12', 'TRANSACCION INVALIDA: SIN FACTURAS A PAGAR')
        total = sum(amounts)
        if total > cents(card['saldo']):
            return result('51', 'FONDOS INSUFICIENTES')

        for bill, paid in zip(list(bills), amounts):
            left = cents(bill['MontoDeuda']) - paid
            if left == 0:
                bills.remove(bill)
            else:
                bill['MontoDeuda'] = money(left)
        card['saldo'] = money(cents(card['saldo']) - total)
        contract['pagados'].append({'fecha': datetime.date.today().isoformat(),
                                    'importe': money(total)})
        reference = str(self.next_reference)
        self.next_reference += 1
        approval = '%06d' % (uuid.uuid4().int % 1000000)
        answer = result('M02', 'TRANSACCION APROBADA', ReferenciaPago=reference,
                        Aprobacion=approval, GuidOrigen=str(uuid.uuid4()))
        answer['NumeroAutorizacion'] = approval
        return answer

    def registro_pago_recurrente(self, query):
        request = self.json_param(query, 'jsonPagoRecurrente', 'RegistroPagoRecurrente')
        contract = self.contracts.get(str(request.get('nic', '')))
        if contract is None:
            return {'CodigoRespuesta': 'RT103',
                    'DescripcionRespuesta': 'EL NIC INDICADO NO EXISTE'}
        if (str(request.get('tipDoc', '')).upper() != contract['tipoDocumento']
                or doc_key(request.get('docId', '')) != doc_key(contract['documento'])):
            return {'CodigoRespuesta': 'RT106',
                    'DescripcionRespuesta': 'EL DOCUMENTO NO CORRESPONDE AL TITULAR DEL CONTRATO'}
        guid = str(uuid.uuid4())
        self.recurring_registrations[guid] = request
        return {'CodigoRespuesta': 'RT101', 'DescripcionRespuesta': 'SOLICITUD REGISTRADA',
                'RegistroPagoRecurrente': {'GUID_REGISTRO': guid}}

    def control_acceso(self, query):
        user = self.users.get(self.param(query, 'usuario'))
        password = self.param(query, 'pass')
        if user is None or user['password'] != password:
            return {'codigo': 1, 'mensaje': 'Usuario o contraseña incorrectos'}
        return {'codigo': 0, 'mensaje': user['idCliente']}

    def history(self, query, records):
        nic = self.param(query, 'nis').strip()
        since = parse_day(query.get('finicial', [''])[0], 'finicial')
        until = parse_day(query.get('ffinal', [''])[0], 'ffinal')
        contract = self.contracts.get(nic)
        if contract is None:
            return nic, []
        return nic, [r for r in contract[records] if in_range(r['fecha'], since, until)]

    def consumos(self, query):
        nic, records = self.history(query, 'consumos')
        return [{'Nic': nic, 'Monto': r['monto']} for r in records]

    def recibos_cobrados(self, query):
        nic, records = self.history(query, 'pagados')
        return [{'fFact': r['fecha'], 'importe': '%.2f' % r['importe'], 'nisRad': nic}
                for r in sorted(records, key=lambda r: r['fecha'])]


def make_handler(service):
    class Handler(BaseHTTPRequestHandler):
        timeout = 30

        def do_POST(self):
            # a posted form's fields count as query parameters, as the app posts what must
            # stay out of URLs (card data, passwords)
            length = int(self.headers.get('Content-Length') or 0)
            self.do_GET(self.rfile.read(length).decode('utf-8'))

        def do_GET(self, form=''):
            try:
                status, body = 200, service.answer(self.path, form)
            except Answer as answer:
                status, body = answer.status, {'Message': str(answer)}
            except Exception as exc:  # a bug here must still answer in the app's format
                status, body = 500, {'Message': 'Internal error: %s' % exc}
            self.send_json(status, body)

        def send_error(self, code, message=None, explain=None):
            # http.server's own errors (bad request line, other methods) as JSON too
            self.close_connection = True
            self.send_json(code, {'Message': message or self.responses.get(code, ('Error',))[0]})

        def send_json(self, status, body):
            data = (json.dumps(body) + '\n').encode('utf-8')
            self.send_response(status)
            self.send_header('Content-Type', 'application/json; charset=utf-8')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def log_message(self, format, *args):
            pass

    return Handler


class Server(ThreadingHTTPServer):
    def handle_error(self, request, client_address):
        # e.g. a client that rejects the certificate: one line, no traceback
        print('connection from %s failed: %s' % (client_address[0], sys.exc_info()[1]),
              file=sys.stderr, flush=True)


def main():
    port = read_port()
    with open(DATA_FILE, encoding='utf-8') as f:
        service = Service(json.load(f))
    server = Server(('127.0.0.1', port), make_handler(service))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(CERT_FILE, KEY_FILE)
    # The handshake runs in each request's thread, so a stalled client can't block accept().
    server.socket = context.wrap_socket(server.socket, server_side=True,
                                        do_handshake_on_connect=False)
    print('listening on %d' % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
